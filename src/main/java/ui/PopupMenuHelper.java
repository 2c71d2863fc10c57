package ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * Shows a popup menu built from arrays of item ids, one group per array; each item's title is the
 * string of the same name as its id. The chosen id goes to the listener.
 */
public class PopupMenuHelper {

    private final Context context;

    private TabsMenuListener listener;

    // The popup shown last.
    public PopupMenu popupWindow;

    public PopupMenuHelper(Context context) {
        this.context = context;
    }

    public void setTabMenuListener(TabsMenuListener listener) {
        this.listener = listener;
    }

    /** Gravity of the popup, then the first array, the second array's group gravity (unused) and array. */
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
