/*
 * Receives the text after each user edit; TextWatcherHandler passes the same string twice.
 */
package M4;

public interface TextChangedListener {
    void onFindTextChanged(String text, String fullText);
}
