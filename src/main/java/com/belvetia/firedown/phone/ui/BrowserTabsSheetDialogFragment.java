/*
 * Shows the browser's open tabs in a bottom sheet, as a grid or a list, and lets the user switch
 * to a tab or close one. The tabs come from the TabsViewModel repository, which is refreshed when
 * the view is created and mapped through TabListMapper. A tap posts an open-session ItemEvent to
 * the activity-scoped BrowserViewModel. The close control goes through closeTab, which closes the
 * GeckoSession, drops it from the session store, marks it inactive in the web extension controller
 * and notifies tab listeners. The grid-or-list choice is read from shared preferences in onCreate,
 * fixes the adapter and the span count, and is written back in onStop.
 */
package com.belvetia.firedown.phone.ui;

import ui.HostActivity;

import adapters.TabsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Transformations;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.FragmentMenuProvider;
import base.FragmentObserver;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sheets.BaseSheetDialogFragment;
import common.SheetCallback;
import common.TabTouchCallback;

import diff.ItemDiffCallback;

import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;
import gecko.TabEventListener;
import gecko.TabEvents;
import gecko.TabEventsHolder;
import gecko.GeckoTab;

import java.util.ArrayList;

import models.ItemEvent;
import models.TabModel;

import utils.NavigationUtils;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

import recycler.OnItemClickListener;
import recycler.TabItemDecoration;

import sessions.SessionStore;

import tabstate.DefaultSessionStore;
import tabstate.TabListMapper;

import viewmodels.BrowserViewModel;
import viewmodels.TabsViewModel;

public class BrowserTabsSheetDialogFragment
        extends
        BaseSheetDialogFragment
        implements
        OnItemClickListener {

    public GeckoRuntimeHolder tabStore;

    public TabEvents tabListener;

    public SessionStore tabCloser;

    public TabsViewModel tabsViewModel;

    public View tabsRootView;

    public LCEERecyclerView recyclerContainer;

    public RecyclerView recyclerView;

    public GridLayoutManager gridLayoutManager;

    public TabsAdapter tabAdapter;

    public SharedPreferences preferences;

    public BrowserViewModel sessionViewModel;

    public int screenWidth;

    public int screenHeight;

    /**
     * Twice bottomInset, set in onCreate and subtracted from the frame height when sizing the
     * list.
     */
    public int sheetOffset;

    /**
     * Read from preferences in onCreate and saved back in onStop.
     */
    public boolean listMode;

    /**
     * Added to the sheet behavior each time onStart runs.
     */
    public final SheetCallback sheetCallback = new SheetCallback(this, 1);

    /**
     * Attached to the RecyclerView through an ItemTouchHelper in onCreateView.
     */
    public final TabTouchCallback touchCallback = new TabTouchCallback(this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (HostActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebExtension.Port port = GeckoRuntimeHolder.port;
        // tabStore, tabListener and tabCloser point at shared instances that closeTab uses to
        // reach the runtime, the tab listeners and the session store.
        tabStore = GeckoRuntimeProvider.instance;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        listMode = preferences.getBoolean("com.belvetia.firedown.preferences.sort.tabs.list", false);
        sessionViewModel = new ViewModelProvider(activity)
                .get(BrowserViewModel.class);
        tabsViewModel = new ViewModelProvider(this)
                .get(TabsViewModel.class);
        tabListener = TabEventsHolder.instance;
        tabCloser = DefaultSessionStore.instance;
        // With a bottomInset of 60 the offset is 120, so a 2200-pixel frame gives the list 2080
        // pixels.
        sheetOffset = (bottomInset * 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // apply writes to disk in the background, so stopping the sheet does not wait on the
        // write.
        preferences.edit()
                .putBoolean("com.belvetia.firedown.preferences.sort.tabs.list", listMode)
                .apply();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tabsRootView = inflater.inflate(2131624041, container, false);
        recyclerContainer = tabsRootView.findViewById(2131427782);
        recyclerContainer.setEmptyText(2132017203);
        recyclerContainer.setEmptyImageView(2131231115);
        recyclerView = recyclerContainer.getRecyclerView();
        // listMode goes to the adapter and also picks the integer resource for the span count, so
        // both follow the same flag.
        tabAdapter = new TabsAdapter(
                new ItemDiffCallback(7),
                this,
                listMode);
        gridLayoutManager = new GridLayoutManager(activity, getResources().getInteger(!listMode ? 2131492880 : 2131492881));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(tabAdapter);
        TabItemDecoration divider = new TabItemDecoration(getResources().getDimensionPixelSize(2131165411));
        recyclerView.addItemDecoration(divider);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerContainer.getLayoutParams();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        screenHeight = frame.height();
        screenWidth = frame.width();
        params.height = frame.height() - sheetOffset;
        recyclerContainer.setLayoutParams(params);
        recyclerContainer.requestLayout();
        MaterialToolbar toolbar = tabsRootView.findViewById(2131428133);
        toolbar.addMenuProvider(new FragmentMenuProvider(this, 7), getViewLifecycleOwner());
        return tabsRootView;
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void OnItemClick(int position, int id) {
        if (position == -1)
            return;
        // The row is looked up in the differ's current list, which is the list the adapter is
        // showing.
        TabModel item = tabAdapter.differ.getCurrentList().get(position);
        // The close control's id routes to closeTab, and any other tap opens the tab.
        if (id == 2131428089) {
            GeckoTab session = tabCloser.getSession(item);
            closeTab(session);
        } else {
            // The event carries the tab id and model to the activity-scoped BrowserViewModel, and
            // the sheet then pops back to that destination.
            ItemEvent event = new ItemEvent();
            event.action = "com.mom.firedown.open.session";
            event.id = item.id;
            event.tab = item;
            sessionViewModel.events.setValue(event);
            NavigationUtils
                    .popBackStack(navController, 2131427534);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The repository is refreshed first, so the observer below can receive the updated tab
        // list.
        tabsViewModel.repository.refresh();
        // Transformations.map passes each tabs emission through TabListMapper before the observer
        // sees it, and the observer stops with the view lifecycle.
        Transformations.map(tabsViewModel.repository.tabs, new TabListMapper())
                .observe(getViewLifecycleOwner(), new FragmentObserver(this, 7));
    }

    @Override
    public void onStart() {
        super.onStart();
        View parentView = tabsRootView;
        if (parentView != null) {
            View parent = (View) parentView.getParent();
            // BottomSheetBehavior.from throws IllegalArgumentException unless the parent's layout
            // params hold a BottomSheetBehavior.
            BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(parent);
            mBottomSheetBehavior.addBottomSheetCallback(sheetCallback);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            tabsRootView.setBackgroundResource(2131230902);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count is read again because integer resources can differ by configuration.
        gridLayoutManager.setSpanCount(getResources().getInteger(!listMode ? 2131492880 : 2131492881));
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerContainer.getLayoutParams();
        // The stored sizes are reused. A frame captured at 1080x2200 with an offset of 120 gives
        // 960 in landscape and 2080 in portrait.
        if (isLandscape) {
            params.height = screenWidth - (sheetOffset);
        } else {
            params.height = screenHeight - (sheetOffset);
        }
        recyclerContainer.setLayoutParams(params);
        recyclerContainer.requestLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View-bound references are cleared so the fragment does not hold the destroyed hierarchy.
        tabsRootView = null;
        recyclerContainer = null;
        recyclerView = null;
        gridLayoutManager = null;
        tabAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void closeTab(GeckoTab session) {
        // The session is closed only if one exists, but it is removed from the store either way.
        if (session.geckoSession != null)
            session.geckoSession.close();
        tabCloser.removeSession(session);
        GeckoSession geckoSession = session.geckoSession;
        // A NullPointerException here, such as one from a null runtime, is swallowed, so the
        // listeners are still told the tab was removed.
        try {
            tabStore.runtime
                    .getWebExtensionController()
                    .setTabActive(geckoSession, false);
        } catch (NullPointerException ignore) {

        }
        // Each registered listener gets onTabRemoved after the session has been removed from the
        // store.
        for (TabEventListener listener : (ArrayList<TabEventListener>) tabListener.listeners) {
            listener.onTabRemoved();
        }
    }

}
