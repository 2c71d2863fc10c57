package callbacks;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.TabArchiveFragment;

/** The screens' action modes: 24 selection of archived tabs (select all, clear selection). */
public class FragmentCallback implements ActionMode.Callback {

    private final TabArchiveFragment fragment;

    private final int id;

    public FragmentCallback(TabArchiveFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.actionMode = mode;
        fragment.selectionMode = true;
        menu.add(Menu.NONE, R.id.archive_select_all, Menu.NONE, R.string.archive_select_all);
        menu.add(Menu.NONE, R.id.archive_clear_selection, Menu.NONE, R.string.archive_clear_selection);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        fragment.onMenuItemClicked(item.getItemId());
        return true;
    }

    /** Leaving selection mode drops the selection. */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.actionMode = null;
        fragment.selectionMode = false;
        if (fragment.tabArchiveAdapter != null) {
            fragment.tabArchiveAdapter.selectedItems.clear();
            fragment.tabArchiveAdapter.notifyDataSetChanged();
        }
    }
}
