/*
 * Receives the resource id of a selected tabs menu item.
 */
package ui;

public interface TabsMenuListener {
    void onItemSelected(int itemId);
}
