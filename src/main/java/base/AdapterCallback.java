package base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.phone.fragments.TabArchiveFragment;

/** Adapter observers: 1 shows the archived-tabs list, or its empty state once no row is left. */
public class AdapterCallback extends RecyclerView.AdapterDataObserver {

    private final int id;

    private final TabArchiveFragment fragment;

    public final ViewGroup parent;

    public AdapterCallback(int id, TabArchiveFragment fragment, ViewGroup parent) {
        this.id = id;
        this.fragment = fragment;
        this.parent = parent;
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }

    private void update() {
        if (id == 1 && fragment.mRecyclerContainer != null && fragment.tabArchiveAdapter != null)
            fragment.mRecyclerContainer.setEmpty(fragment.tabArchiveAdapter.getItemCount() == 0);
    }
}
