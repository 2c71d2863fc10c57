/*
 * Lets the tab list in BrowserTabsSheetDialogFragment close a tab when its row is swiped left or
 * right. The callback looks up the tab model in the adapter's current list, gets its session from
 * the fragment's tab closer and asks the fragment to close it.
 */
package common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.phone.ui.BrowserTabsSheetDialogFragment;

import models.TabModel;

public class TabTouchCallback extends ItemTouchHelper.SimpleCallback {
    private final BrowserTabsSheetDialogFragment fragment;

    public TabTouchCallback(BrowserTabsSheetDialogFragment fragment) {
        // Zero drag flags turn off reordering; only horizontal swipes are handled.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        // A holder that is already detached from its adapter has no position, so there is no tab
        // to close.
        if (position == RecyclerView.NO_POSITION)
            return;
        TabModel item = fragment.tabAdapter.differ.getCurrentList().get(position);
        fragment.closeTab(fragment.tabCloser.getSession(item));
    }
}
