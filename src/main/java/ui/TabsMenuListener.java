package ui;

/** Takes the id of the popup item chosen. */
public interface TabsMenuListener {

    void onItemSelected(int itemId);
}
