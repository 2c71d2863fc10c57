package base;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.ui.BrowserTabsSheetDialogFragment;

/**
 * The screens' toolbar menus: 1 archived tabs (select all, clear selection; handed to the activity's
 * menu, where the screen's MenuItemClickBridge takes it), 7 tabs sheet (list or grid).
 */
public class FragmentMenuProvider implements MenuProvider {

    private final Fragment fragment;

    private final int id;

    public FragmentMenuProvider(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        switch (id) {
            case 1:
                menu.add(Menu.NONE, R.id.archive_select_all, Menu.NONE, R.string.archive_select_all);
                menu.add(Menu.NONE, R.id.archive_clear_selection, Menu.NONE, R.string.archive_clear_selection);
                break;
            case 7:
                menu.add(Menu.NONE, R.id.tabs_layout_toggle, Menu.NONE, layoutTitle())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        switch (id) {
            case 1:
                return fragment.requireActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
            case 7: {
                BrowserTabsSheetDialogFragment sheet = (BrowserTabsSheetDialogFragment) fragment;
                sheet.listMode = !sheet.listMode;
                sheet.gridLayoutManager.setSpanCount(sheet.getResources().getInteger(
                        sheet.listMode ? R.integer.tabs_span_list : R.integer.tabs_span_grid));
                sheet.tabAdapter.listMode = sheet.listMode;
                sheet.tabAdapter.notifyDataSetChanged();
                menuItem.setTitle(layoutTitle());
                return true;
            }
        }
        return false;
    }

    // The layout the toggle switches to.
    private int layoutTitle() {
        return ((BrowserTabsSheetDialogFragment) fragment).listMode ? R.string.tabs_as_grid : R.string.tabs_as_list;
    }
}
