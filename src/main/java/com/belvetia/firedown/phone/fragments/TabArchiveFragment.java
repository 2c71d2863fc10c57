/*
 * Shows archived tab states in a list fed by the archivedTabs LiveData of TabArchiveViewModel, and
 * lets the user reopen one tab by returning it to the calling activity or delete it from the
 * archive database. A tap acts on the row at once unless selection mode is on; in that mode it
 * toggles the row's index in the adapter's selectedItems set. A long press starts an action mode
 * with dataListener and toggles that index too. The select-all and clear menu commands rewrite the
 * whole set and report the new count through OnSelectionCountChanged. View references are created
 * in onCreateView, wired to observers in onViewCreated and dropped in onDestroyView.
 */
package com.belvetia.firedown.phone.fragments;

import adapters.TabArchiveAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import base.AdapterCallback;
import base.FragmentMenuProvider;
import base.FragmentObserver;
import base.SelectionFragment;

import callbacks.FragmentCallback;

import com.belvetia.firedown.database.TabStateArchivedDatabase;

import common.MenuItemClickBridge;
import common.MenuItemClickListener;

import dao.TabStateArchivedDao;

import diff.ItemDiffCallback;

import helpers.TabStateHelper;

import java.util.HashSet;

import listeners.InsetsListener;
import listeners.ViewClickListener;

import models.ArchivedTabState;
import models.TabModel;

import observers.EntryObserver;

import recycler.NearbyDividerItemDecoration;
import recycler.OnItemClickListener;

import viewmodels.TabArchiveViewModel;

import androidx.navigation.NavBackStackEntry;

public class TabArchiveFragment extends SelectionFragment implements
        OnItemClickListener, MenuItemClickListener {

    public static final int SELECT_NONE = 0;

    public TabArchiveAdapter tabArchiveAdapter;

    public TabStateHelper tabStateHelper;

    public TabArchiveViewModel tabsViewModel;

    public View contentView;

    /**
     * Passed to startSupportActionMode in onItemSelected as the action mode callback; because it
     * is final, every long press reuses the same instance.
     */
    public final FragmentCallback dataListener =
            new FragmentCallback(this, 24);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabsViewModel = new ViewModelProvider(this).get(TabArchiveViewModel.class);
        // The bridge receives this fragment as its listener, but the fragment keeps no reference
        // to the bridge itself.
        new MenuItemClickBridge(activity)
                .listener = this;
        tabStateHelper = new TabStateHelper();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(2131624004, container, false);
        contentView = view.findViewById(2131427446);
        mRecyclerContainer = view.findViewById(2131427782);
        recyclerView = mRecyclerContainer.getRecyclerView();
        NearbyDividerItemDecoration dividerItemDecoration = new NearbyDividerItemDecoration(getResources().getDimensionPixelSize(2131165415));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The recycler container shows this image and the text below in place of the list when it
        // has no rows.
        mRecyclerContainer.setEmptyImageView(2131231114);
        mRecyclerContainer.setEmptyText(2132017204);
        Toolbar mToolbar = view.findViewById(2131428133);
        mToolbar.setContentInsetsAbsolute(getResources().getDimensionPixelSize(2131165266), 0);
        mToolbar.setNavigationOnClickListener(new ViewClickListener(this, 5));
        // The adapter gets this fragment as its OnItemClickListener, so row taps and long presses
        // arrive in OnItemClick and onItemSelected.
        tabArchiveAdapter = new TabArchiveAdapter(
                new ItemDiffCallback(6),
                this);
        recyclerView.setAdapter(tabArchiveAdapter);
        recyclerView.setVerticalScrollBarEnabled(true);
        // Tying the menu provider to the view lifecycle removes it when the view is destroyed, so
        // a recreated view does not stack a second provider.
        mToolbar.addMenuProvider(new FragmentMenuProvider(this, 1), getViewLifecycleOwner());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new InsetsListener(this, 2));
        initViews();

        ViewGroup v = (ViewGroup) view.getParent();
        tabArchiveAdapter.j(new AdapterCallback(1, this, v));

        // Observing with the view lifecycle owner stops delivery once the view is gone and avoids
        // duplicate observers when the view is recreated.
        tabsViewModel
                .archivedTabs
                .observe(getViewLifecycleOwner(),
                        new FragmentObserver(this, 1));

        // getBackStackEntry throws IllegalArgumentException if that destination is not on the back
        // stack, so it must be on the stack whenever this view is created.
        NavBackStackEntry menu = navController.getBackStackEntry(2131428095);
        EntryObserver menuObserver = new EntryObserver(5, this, menu);
        menu.getLifecycle().addObserver(menuObserver);
        // The second observer holds both the entry and the first observer, and it follows the view
        // lifecycle instead of the entry's.
        getViewLifecycleOwner()
                .getLifecycle()
                .addObserver(new EntryObserver(menu, menuObserver, 6));
    }

    @Override
    public void OnItemClick(int position, int id) {
        // -1 is RecyclerView.NO_POSITION, which is reported when the row is no longer bound to an
        // adapter position.
        if (position == -1)
            return;
        // In selection mode a tap toggles membership: tapping index 3 once adds it, and tapping it
        // again removes it, so the count passed on rises and falls with it.
        if (selectionMode) {
            TabArchiveAdapter itemHolder = tabArchiveAdapter;
            HashSet<Integer> selectedItems = itemHolder.selectedItems;
            if (selectedItems.contains(position)) {
                selectedItems.remove(position);
            } else {
                selectedItems.add(position);
            }
            itemHolder.a.d(position, 1, null);
            OnSelectionCountChanged(tabArchiveAdapter.selectedItems.size());
        } else {
            // Outside selection mode the tap acts on the stored item, and a null entry ends the
            // click with no effect.
            ArchivedTabState tabState = (ArchivedTabState) tabArchiveAdapter.m().get(position);
            if (tabState == null)
                return;
            // A tap on that child view deletes the archived row through the DAO, and any other id
            // reopens the tab.
            if (id == 2131427659) {
                TabStateArchivedDao archivedDao = ((TabStateArchivedDatabase) tabsViewModel.repository.database).tabStateArchivedDao();
                archivedDao.delete(tabState);
            } else {
                // The archived state is copied into a new TabModel. A null title or url becomes an
                // empty string, and the timestamp is the moment of reopening.
                TabModel mTabModel = new TabModel();
                mTabModel.sessionId = tabState.getSessionId();
                String title = tabState.title;
                mTabModel.title = title == null ? "" : title;
                String url = tabState.url;
                mTabModel.url = url != null ? url : "";
                mTabModel.timestamp = System.currentTimeMillis();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("com.mom.firedown.item.id", mTabModel);
                // The caller reads the TabModel from the result extra, and finishing here closes
                // the archive screen right after.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // A long press while already selecting does nothing, so it neither restarts the action
        // mode nor toggles the row.
        if (selectionMode)
            return;
        activity
                .getDelegate()
                .startSupportActionMode(dataListener);
        TabArchiveAdapter itemHolder = tabArchiveAdapter;
        HashSet<Integer> selectedItems = itemHolder.selectedItems;
        if (selectedItems.contains(position)) {
            selectedItems.remove(position);
        } else {
            selectedItems.add(position);
        }
        itemHolder.a.d(position, 1, null);
        // The title can only be set if starting the action mode produced one. The selected count
        // fills the format argument, so two selected rows give a title built from 2.
        if (actionMode != null) {
            String title = String.format(getString(2132017179), tabArchiveAdapter.selectedItems.size());
            actionMode.setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so view-bound references are cleared here to avoid
        // holding the old hierarchy.
        contentView = null;
        tabArchiveAdapter = null;
    }

    @Override
    public void onMenuItemClicked(int itemId) {
        if (itemId == 2131427952) {
            TabArchiveAdapter itemHolder = tabArchiveAdapter;
            // Select-all adds every index from 0 up to a(). Because selectedItems is a HashSet,
            // indices that are already selected are not added twice.
            for (int i = 0; i < itemHolder.a(); i++) {
                itemHolder.selectedItems.add(i);
            }
            itemHolder.d(itemHolder.a());
            OnSelectionCountChanged(tabArchiveAdapter.selectedItems.size());
        } else if (itemId == 2131427927) {
            TabArchiveAdapter itemHolder = tabArchiveAdapter;
            // Clearing empties the set, so OnSelectionCountChanged receives 0.
            itemHolder.selectedItems.clear();
            itemHolder.d(itemHolder.a());
            OnSelectionCountChanged(tabArchiveAdapter.selectedItems.size());
        }
    }


}
