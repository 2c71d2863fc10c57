package M4;

/** Told when the address field's text is submitted (ENTER). */
public interface CommitListener {
    void onSearchSubmitted();
}
