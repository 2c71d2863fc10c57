/*
 * Callback interface with one method, called with no arguments when a tab is removed.
 */
package gecko;

public interface TabEventListener {
    void onTabRemoved();
}
