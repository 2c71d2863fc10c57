package listeners;

/** Taps on the rows of an option list; position is -1 for a row no longer shown. */
public interface OptionSelectListener {

    void onItemClick(int position, int id);

    void onItemLongClick(int position);
}
