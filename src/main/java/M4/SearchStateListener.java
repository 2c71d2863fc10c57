/*
 * Told whether the field holds a search term; BaseBrowserFragment combines this with focus.
 */
package M4;

public interface SearchStateListener {
    void onSearchStateChanged(boolean hasSearchTerm);
}
