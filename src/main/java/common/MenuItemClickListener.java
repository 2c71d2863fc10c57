package common;

/** Takes the menu item clicks a MenuItemClickBridge forwards. */
public interface MenuItemClickListener {

    void onMenuItemClicked(int itemId);
}
