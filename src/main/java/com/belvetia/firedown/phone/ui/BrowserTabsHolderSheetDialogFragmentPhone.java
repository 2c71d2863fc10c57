/*
 * Shows browser tabs in a bottom-sheet dialog, with a paged list of tabs, a tab strip, a new-tab
 * button and a popup menu. onCreate reads the arguments and builds the tab manager, popup helper,
 * view model and vertical inset. onCreateView then builds the pager on the page chosen by
 * mOpenPrivate and sizes it to the window's visible frame. onStart expands the sheet, and
 * onViewCreated routes popup selections to onItemSelected and dismisses the dialog when the view
 * model's session data emits. A new tab is either handed back to the previous back stack entry or
 * navigated forward to the browser, depending on mFromBackStack.
 */
package com.belvetia.firedown.phone.ui;

import ui.HostActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.SettingsActivity;

import java.util.Optional;

import utils.NavigationUtils;

import session.SessionEvent;
import session.TabSession;

import common.SheetCallback;

import strategy.TabConfigStrategy;

import providers.TabManagerProvider;
import tabs.TabManager;

import sheets.BaseSheetDialogFragment;
import ui.TabsPagerAdapter;
import ui.TabsMenuListener;
import ui.PopupMenuHelper;

import viewmodel.BrowserTabsViewModel;

public class BrowserTabsHolderSheetDialogFragmentPhone extends BaseSheetDialogFragment implements TabsMenuListener, View.OnClickListener {

    /**
     * Null from onDestroyView until the next onCreateView, so onClick, onItemSelected and
     * onConfigurationChanged expect a live view.
     */
    public ViewPager2 mViewPager;

    public boolean mOpenPrivate;

    /**
     * When true, new sessions go to the previous back stack entry's saved state and this
     * destination is popped, instead of navigating forward.
     */
    public boolean mFromBackStack;

    public PopupMenuHelper mPopupMenuHelper;

    public BrowserTabsViewModel mBrowserTabsViewModel;

    public TabManager mTabManager;

    public View mRootView;

    /**
     * Captured once in onCreateView from the visible display frame and reused on rotation without
     * re-measuring.
     */
    public int mDisplayWidth;

    public int mDisplayHeight;

    /**
     * Pixels subtracted from the pager height, set in onCreate so it is ready before onCreateView
     * uses it.
     */
    public int mVerticalInset;

    public final SheetCallback mBottomSheetCallback = new SheetCallback(this, 3);

    @Override
    public void onStart() {
        super.onStart();
        // BottomSheetBehavior.from needs the sheet container that wraps the inflated root, so
        // there must be a view with a parent.
        if (mRootView != null) {
            View parent = (View) mRootView.getParent();
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
            behavior.addBottomSheetCallback(mBottomSheetCallback);
            // Expanding shows the full-height pager at once rather than the peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mPopupMenuHelper.setTabMenuListener(this);
        // The emitted value is ignored, so any emission closes the sheet; allowing state loss
        // keeps a late emission after the state is saved from throwing.
        mBrowserTabsViewModel.getSessionMutableLiveData().observe(
                getViewLifecycleOwner(), avoid -> dismissAllowingStateLoss());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemSelected(int itemId) {
        // Builds the same session as the newTab button in onClick.
        if (itemId == R.id.popup_new_tab) {
            int position = mViewPager.getCurrentItem();
            TabSession tabSession = new TabSession();
            // Page 0 gives a regular tab and any other page a private one; with mOpenPrivate the
            // pager starts on 1, giving a private session at about:private.
            tabSession.setPrivateSession(position != 0);
            tabSession.setURL(position == 0 ? "about:newtab" : "about:private");
            if (mFromBackStack) {
                // With no previous entry the event is dropped, but the back stack is still popped.
                Optional.ofNullable(navigationController.getPreviousBackStackEntry())
                        .ifPresent(eventHub -> eventHub.getSavedStateHandle()
                                .set("com.mom.firedown.new.session", new SessionEvent("com.mom.firedown.new.session", tabSession.getId(), tabSession)));
                navigationController.popBackStack();
            } else {
                Bundle b = new Bundle();
                b.putParcelable("com.mom.firedown.new.session", tabSession);
                NavigationUtils.navigateWithArgs(navigationController, R.id.BrowserFragment, b);
            }
        } else if (itemId == R.id.popup_close_tab) {
            // After every tab is closed, the History and Browser destinations are popped
            // inclusively before going home, so back from home cannot reach them.
            mTabManager.closeAllTabs();
            navigationController.popBackStack(R.id.HistoryFragment, true);
            navigationController.popBackStack(R.id.BrowserFragment, true);
            NavigationUtils.navigate(navigationController, R.id.HomeFragment);
        } else if (itemId == R.id.popup_downloads) {
            NavigationUtils.navigate(navigationController, R.id.FragmentDownloads);
        } else if (itemId == R.id.popup_settings) {
            Intent intent = new Intent(hostActivity, SettingsActivity.class);
            activityLauncher.launch(intent);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newTab) {
            int position = mViewPager.getCurrentItem();
            TabSession tabSession = new TabSession();
            tabSession.setPrivateSession(position != 0);
            tabSession.setURL(position == 0 ? "about:newtab" : "about:private");
            if (mFromBackStack) {
                Optional.ofNullable(navigationController.getPreviousBackStackEntry())
                        .ifPresent(eventHub -> eventHub.getSavedStateHandle()
                                .set("com.mom.firedown.new.session", new SessionEvent("com.mom.firedown.new.session", tabSession.getId(), tabSession)));
                navigationController.popBackStack();
            } else {
                Bundle b = new Bundle();
                b.putParcelable("com.mom.firedown.new.session", tabSession);
                NavigationUtils.navigateWithArgs(navigationController, R.id.BrowserFragment, b);
            }

        } else if (view.getId() == R.id.popupMenu) {
            // Shows the tab menu and generic menu arrays; a choice comes back through
            // onItemSelected, since onViewCreated registered this fragment as listener.
            mPopupMenuHelper.showPopup(view,
                    Gravity.NO_GRAVITY,
                    R.array.menu_popup_tab,
                    Gravity.NO_GRAVITY,
                    R.array.menu_popup_generic,
                    null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // If created in portrait with a 1080x2200 frame and an inset of 100, portrait gives 2100
        // and landscape gives 1080 - 100 = 980.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The frame was measured once; in landscape its former width is the available height
        params.height = ((isLandscape) ? mDisplayWidth : mDisplayHeight) - mVerticalInset;
        mViewPager.setLayoutParams(params);
        mViewPager.requestLayout();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any Activity is cast to HostActivity, so a host of another Activity type throws
        // ClassCastException here.
        if (context instanceof Activity) {
            hostActivity = (HostActivity) context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabManager = TabManagerProvider.getInstance();
        mPopupMenuHelper = new PopupMenuHelper(requireContext());
        mBrowserTabsViewModel = new ViewModelProvider(this).get(BrowserTabsViewModel.class);
        // Computed from the inherited scale, doubled, plus the cap margin dimension in pixels.
        mVerticalInset = 2 * scale + getResources().getDimensionPixelSize(R.dimen.bottom_sheet_cap_margin);
        // Without arguments, both flags stay false, so the sheet opens on page 0 and navigates
        // forward.
        mOpenPrivate = getArguments() != null && getArguments().getBoolean("com.mom.firedown.item.private", false);
        mFromBackStack = getArguments() != null && getArguments().getBoolean("com.mom.firedown.backstack", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        mRootView = inflater.inflate(R.layout.fragment_tabs_holder_phone, parent, false);
        // Using the child fragment manager and this fragment's lifecycle keeps the page fragments
        // owned by this dialog.
        TabsPagerAdapter mTabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), this.getLifecycle(), mFromBackStack);
        mViewPager = mRootView.findViewById(R.id.pager);
        // Swiping is off, so pages change only through the tab strip.
        mViewPager.setUserInputEnabled(false);
        mViewPager.setAdapter(mTabsPagerAdapter);
        // Passing false jumps straight to the page without a smooth-scroll animation.
        mViewPager.setCurrentItem(mOpenPrivate ? 1 : 0, false);
        View newTab = mRootView.findViewById(R.id.newTab);
        View popupMenu = mRootView.findViewById(R.id.popupMenu);
        newTab.setOnClickListener(this);
        popupMenu.setOnClickListener(this);
        TabLayout tabLayout = mRootView.findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(tabLayout, mViewPager, new TabConfigStrategy(3));
        // The mediator needs the adapter already set on the pager, which is why this comes after
        // setAdapter.
        tabLayoutMediator.attach();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        Rect r = new Rect();
        // Needs hostActivity, which onAttach set; the frame gives the visible window area used for
        // the pager height.
        hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        mDisplayHeight = r.height();
        mDisplayWidth = r.width();
        params.height = mDisplayHeight - mVerticalInset;
        mViewPager.setLayoutParams(params);
        mViewPager.requestLayout();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here; onCreate builds a new helper when the fragment is created again.
        mPopupMenuHelper = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references keeps the destroyed view hierarchy from being held past
        // onDestroyView.
        mViewPager = null;
        mRootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the activity.
        hostActivity = null;
    }
}
