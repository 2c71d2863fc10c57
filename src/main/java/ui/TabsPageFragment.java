/*
 * One page of the tabs pager: a recycler list with an empty state. It shows the current tabs, or
 * an always-empty list when its private argument is true. It observes the repository's tab
 * LiveData, maps the tabs to TabModel rows and submits them to the adapter. Tapping a row's close
 * control closes that tab. Tapping elsewhere publishes an open-session event and the chosen tab.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.TabsAdapter;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.ui.LCEERecyclerView;

import diff.ItemDiffCallback;

import java.util.Collections;
import java.util.List;

import models.ItemEvent;
import models.TabModel;

import recycler.OnItemClickListener;

import tabstate.TabListMapper;

import viewmodel.BrowserTabsViewModel;

import viewmodels.BrowserViewModel;
import viewmodels.TabsViewModel;

public class TabsPageFragment extends Fragment implements OnItemClickListener {
    private TabsAdapter adapter;

    private TabsViewModel tabsViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LCEERecyclerView list = new LCEERecyclerView(requireContext(), null);
        list.setEmptyText(R.string.tabs_empty);
        list.setEmptyImageView(R.drawable.tabs_empty);
        // The fragment itself is the click listener, so clicks arrive in OnItemClick with the
        // adapter position and the clicked view id.
        adapter = new TabsAdapter(new ItemDiffCallback<>(7), this, true);
        list.getRecyclerView().setLayoutManager(new LinearLayoutManager(requireContext()));
        list.getRecyclerView().setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        boolean privateTabs = requireArguments().getBoolean("com.mom.firedown.item.private");
        // The model is scoped to this fragment, so each page gets its own TabsViewModel.
        tabsViewModel = new ViewModelProvider(this).get(TabsViewModel.class);
        tabsViewModel.repository.tabs.observe(getViewLifecycleOwner(), tabs -> {
            List<TabModel> models = privateTabs ? Collections.emptyList() : new TabListMapper().invoke(tabs);
            adapter.submitList(models);
            ((LCEERecyclerView) view).setEmpty(models.isEmpty());
        });
        // refresh asks the TabManager to notify observers, so the page receives a list right after
        // it starts observing.
        tabsViewModel.repository.refresh();
    }

    @Override
    public void OnItemClick(int position, int id) {
        // A position of -1, RecyclerView's NO_POSITION, is ignored.
        if (position == -1)
            return;
        TabModel tab = adapter.differ.getCurrentList().get(position);
        if (id == R.id.tab_close) {
            tabsViewModel.repository.closeTabs(Collections.singletonList(tab));
            return;
        }
        ItemEvent event = new ItemEvent();
        event.action = "com.mom.firedown.open.session";
        event.id = tab.id;
        event.tab = tab;
        // The event goes to the activity-scoped BrowserViewModel, and the tab to a
        // BrowserTabsViewModel shared with the parent fragment. Both use setValue, which requires
        // the main thread.
        new ViewModelProvider(requireActivity()).get(BrowserViewModel.class).events.setValue(event);
        new ViewModelProvider(requireParentFragment()).get(BrowserTabsViewModel.class).getSessionMutableLiveData().setValue(tab);
    }

    @Override
    public void onItemSelected(int position) {
    }
}
