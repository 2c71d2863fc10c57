/*
 * Notified when Enter submits the autocomplete field's text.
 */
package M4;

public interface CommitListener {
    void onSearchSubmitted();
}
