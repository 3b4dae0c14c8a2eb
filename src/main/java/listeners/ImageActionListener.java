/*
 * Four callbacks for a row, all keyed by the same adapter position scheme.
 */
package listeners;

/**
 * Actions on one row of ImageAdapter. Each gets the adapter position, where 0 is the add icon and
 * position p is the (p - 1)th photo.
 */
public interface ImageActionListener {
    void crop(int position);

    void edit(int position);

    void delete(int position);

    /**
     * A tap on the row itself: on the icon row it asks for more photos.
     */
    void showCase(int position);
}
