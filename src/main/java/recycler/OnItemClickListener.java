package recycler;

/** Row callbacks of the lists: a tap on the row or one of its views (id), and a long press. */
public interface OnItemClickListener {

    void OnItemClick(int position, int id);

    void onItemSelected(int position);
}
