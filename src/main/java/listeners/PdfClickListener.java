/*
 * Callbacks for opening or deleting a saved PDF, each identified by its grid position.
 */
package listeners;

/**
 * Taps on a saved PDF of MySavedPDFFragment's grid; position indexes the grid's list.
 */
public interface PdfClickListener {
    void onItemClicked(int position);

    void onDeleteClicked(int position);
}
