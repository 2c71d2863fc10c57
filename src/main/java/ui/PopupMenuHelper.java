/*
 * Builds and shows a popup menu from two typed-array resources and passes the id of a clicked item
 * to a TabsMenuListener. Each array lists menu item ids. An item's title is the string resource
 * named like the id's entry, so both resources must share a name.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public class PopupMenuHelper {
    private final Context context;

    /**
     * The listener is read on each click, so one set after showPopup still receives clicks.
     */
    private TabsMenuListener listener;

    public PopupMenu popupWindow;

    public PopupMenuHelper(Context context) {
        this.context = context;
    }

    public void setTabMenuListener(TabsMenuListener listener) {
        this.listener = listener;
    }

    /**
     * firstItems go in group 0 and secondItems in group 1. The shown menu is also kept in
     * popupWindow.
     */
    public PopupMenu showPopup(View anchor, int gravity, int firstItems, int secondGravity, int secondItems, Object adapter) {
        PopupMenu popup = new PopupMenu(context, anchor, gravity);
        add(popup.getMenu(), 0, firstItems);
        add(popup.getMenu(), 1, secondItems);
        popup.setOnMenuItemClickListener(item -> {
            if (listener != null)
                listener.onItemSelected(item.getItemId());
            return true;
        });
        popup.show();
        return popupWindow = popup;
    }

    private void add(Menu menu, int group, int arrayId) {
        Resources resources = context.getResources();
        TypedArray ids = resources.obtainTypedArray(arrayId);
        for (int i = 0; i < ids.length(); i++) {
            int id = ids.getResourceId(i, 0);
            int title = resources.getIdentifier(resources.getResourceEntryName(id), "string", context.getPackageName());
            menu.add(group, id, Menu.NONE, title);
        }
        ids.recycle();
    }
}
