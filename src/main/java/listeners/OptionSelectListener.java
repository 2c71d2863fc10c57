/*
 * Callback for a click, given a position and an id, and for a long click, given a position.
 */
package listeners;

public interface OptionSelectListener {
    void onItemClick(int position, int id);

    void onItemLongClick(int position);
}
