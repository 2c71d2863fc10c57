/*
 * Callback contract for list rows: one method for a click and one for a selection.
 */
package recycler;

public interface OnItemClickListener {
    /**
     * Receives the adapter position and an id.
     */
    void OnItemClick(int position, int id);

    void onItemSelected(int position);
}
