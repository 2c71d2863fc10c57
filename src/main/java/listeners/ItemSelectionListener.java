/*
 * Callback for an item click, given an index and an id, and for a highlighted position.
 */
package listeners;

public interface ItemSelectionListener {
    void onItemClick(int index, int id);

    void onItemHighlighted(int position);
}
