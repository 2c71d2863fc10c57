/*
 * Callback that receives the id of a selected menu item.
 */
package common;

public interface MenuItemClickListener {
    void onMenuItemClicked(int itemId);
}
