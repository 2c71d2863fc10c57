/*
 * Confirmation dialog fragment for tab deletion that looks up the TabsViewModel in s0 and
 * optionally reads a list of tab ids from its argument bundle. Whether that list is present
 * decides which message the dialog shows, and both buttons are wired to DeleteTabsClickListener
 * indices 0 and 1, which receive this fragment and so can read viewModel and tabIds.
 */
package com.belvetia.firedown.ui.dialogs;

import java.util.Objects;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.DeleteTabsClickListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.ArrayList;

import androidx.lifecycle.viewmodel.CreationExtras;

import viewmodels.TabsViewModel;

public class DeleteTabsDialogFragment extends BaseDialogFragment {

    public TabsViewModel viewModel;

    /**
     * Raw list; null when no bundle or no list entry was supplied.
     */
    public ArrayList tabIds;

    public DeleteTabsDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        Objects.requireNonNull(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<TabsViewModel> modelClass = TabsViewModel.class;
        String className = modelClass.getCanonicalName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Fetched under the default key built from the class name, from the store returned by getViewModelStore().
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
        Bundle arguments = this.m;
        // Without a bundle tabIds keeps its current value, which is null on a fresh instance.
        if(arguments != null) {
            tabIds = arguments.getParcelableArrayList("com.mom.firedown.item.list.id");
        }
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0())
                .i(h0(2132017265));
        // Only null selects the second message; an empty list is non-null and still selects the
        // first.
        builder.a.f = h0(tabIds != null ?
                        2132017262 :
                        2132017257);
        builder.h(h0(2132017252), new DeleteTabsClickListener(this, 0));
        builder.f(h0(2132017212), new DeleteTabsClickListener(this, 1));
        return builder.create();
    }
}
