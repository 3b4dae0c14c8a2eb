/*
 * A callback that receives whichever object the user picked from a list.
 */
package listeners;

/**
 * Called with the item the user chose in a list.
 */
public interface OnItemChosenListener {
    void onItemChosen(Object item);
}
