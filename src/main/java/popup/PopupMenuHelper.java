/*
 * Shows a list menu in a popup anchored below a view and reports the chosen row id to a listener.
 * show fills the MenuAdapter with titles and icons from resources, so the adapter's ids decide
 * what each row reports.
 */
package popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import menu.MenuAdapter;

public class PopupMenuHelper {
    public interface Listener {
        void onMenuItemClick(int id);
    }

    public final Activity activity;
    public Listener listener;
    public PopupWindow popupWindow;

    public PopupMenuHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * page and idsRes are not read here; row ids come from the adapter, whose getItemId may report
     * the mobile id in place of the desktop one.
     */
    public void show(View anchor, boolean page, int titlesRes, int iconsRes, int idsRes, MenuAdapter adapter) {
        adapter.setRows(activity.getResources().getTextArray(titlesRes), MenuAdapter.resourceIds(activity, iconsRes));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setBackgroundColor(activity.getColor(com.belvetia.firedown.R.color.browser_menu_background));
        // The popup is dismissed before the listener runs, and the id is getItemId's long narrowed
        // back to an int.
        list.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (listener != null)
                listener.onMenuItemClick((int) id);
        });
        // Width is half the screen width in pixels and height fits the rows; the final true makes
        // the popup focusable.
        popupWindow = new PopupWindow(list, activity.getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(anchor);
    }
}
