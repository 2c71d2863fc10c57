package M4;

/** Told of each edit the user makes: the typed text, and the whole text of the field. */
public interface TextChangedListener {
    void onFindTextChanged(String text, String fullText);
}
