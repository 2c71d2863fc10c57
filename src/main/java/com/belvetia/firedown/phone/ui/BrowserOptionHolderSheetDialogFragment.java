/*
 * Hosts an OptionListFragment inside an expanded bottom sheet. The sheet's container height is the
 * window's visible frame minus bottomInset. onCreateView measures the frame once and stores its
 * width and height, and onConfigurationChanged reuses those stored values, taking the old width as
 * the new height in landscape. onViewCreated adds the child list, observes the shared
 * BrowserOptionViewModel events, registers a back callback and watches a navigation back stack
 * entry, and onStart then expands the sheet. View fields are cleared in onDestroyView, and the
 * host activity in onDetach.
 */
package com.belvetia.firedown.phone.ui;


import ui.HostActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import base.BackCallback;
import base.FragmentObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sheets.BaseSheetDialogFragment;
import common.OptionListFragment;
import common.SheetCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import observers.EntryObserver;

import viewmodels.BrowserOptionViewModel;

import androidx.activity.ComponentActivity;

import androidx.navigation.NavBackStackEntry;

public class BrowserOptionHolderSheetDialogFragment
        extends
        BaseSheetDialogFragment {

    public BrowserOptionViewModel viewModel;

    public FrameLayout sheetContainer;

    public View contentRoot;

    public View backgroundView;

    public SharedPreferences preferences;

    public int screenWidth;

    public int screenHeight;

    /**
     * Added to the sheet behavior each time onStart runs.
     */
    public final SheetCallback sheetCallback = new SheetCallback(this, 0);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Set only when the context is an Activity, and then cast to HostActivity; onCreate
            // needs it for the preferences and the ViewModel.
            activity = (HostActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Activity scope shares the events LiveData with other fragments of the same activity.
        viewModel = new ViewModelProvider(activity)
                .get(BrowserOptionViewModel.class);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sheetContainer.getLayoutParams();
        // The stored sizes are not measured again. With a 1080x2200 frame and a bottomInset of
        // 100, landscape gives 980 and portrait gives 2100.
        if (isLandscape) {
            params.height = screenWidth - (bottomInset);
        } else {
            params.height = screenHeight - (bottomInset);
        }
        sheetContainer.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        sheetContainer.requestLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131624018, container, false);
        contentRoot = rootView.findViewById(2131427442);
        backgroundView = rootView.findViewById(2131427566);
        sheetContainer = rootView.findViewById(2131427508);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sheetContainer.getLayoutParams();
        Rect frame = new Rect();
        // The visible display frame leaves out the system bars, so its size is the space the sheet
        // can use at this moment.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        screenHeight = frame.height();
        screenWidth  = frame.width();
        // For example, a 2200-pixel frame with a bottomInset of 100 leaves a 2100-pixel container.
        params.height = frame.height() - bottomInset;
        sheetContainer.setLayoutParams(params);
        sheetContainer.requestLayout();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        OptionListFragment mListFragment = new OptionListFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The replace target has the same id as sheetContainer, so the option list fills that
        // sized container; the class's simple name serves as the fragment tag.
        transaction.replace(
                2131427508,
                mListFragment,
                OptionListFragment.class.getSimpleName());
        transaction.commit();

        // Observed with the view lifecycle owner, so events stop arriving once the view is
        // destroyed.
        viewModel.events.observe(getViewLifecycleOwner(), new FragmentObserver(this, 6));

        ((ComponentActivity) requireActivity()).getOnBackPressedDispatcher().addCallback(
                new BackCallback(4, this));

        // getBackStackEntry throws IllegalArgumentException if that destination is not on the back
        // stack. The first observer follows the entry's lifecycle, and the second follows the
        // view's.
        NavBackStackEntry menu = navController.getBackStackEntry(2131427533);
        EntryObserver menuObserver = new EntryObserver(9, this, menu);
        menu.getLifecycle().addObserver(menuObserver);
        getViewLifecycleOwner()
                .getLifecycle()
                .addObserver(new EntryObserver(menu, menuObserver, 10));
    }

    @Override
    public void onStart() {
        super.onStart();
        View parentView = rootView;
        if (parentView != null) {
            // BottomSheetBehavior.from needs the parent's layout params to carry a
            // BottomSheetBehavior, and throws IllegalArgumentException otherwise.
            View parent = (View) parentView.getParent();
            BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(parent);
            mBottomSheetBehavior.addBottomSheetCallback(sheetCallback);
            // Expanding at start shows the full sized container instead of a peek height.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            rootView.setBackgroundResource(2131230902);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog can outlive its views, so these references are released here.
        contentRoot = null;
        backgroundView = null;
        sheetContainer = null;
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the HostActivity reference taken in onAttach.
        activity = null;
    }

}
