package listeners;

/** Taps on the rows of a list. */
public interface ItemSelectionListener {

    void onItemClick(int index, int id);

    void onItemHighlighted(int position);
}
