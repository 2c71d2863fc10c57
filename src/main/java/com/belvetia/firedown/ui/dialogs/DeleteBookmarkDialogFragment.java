/*
 * Confirmation dialog fragment that obtains a BookmarksViewModel in s0 and exposes it as
 * viewModel, then builds a dialog whose two buttons are wired to DeleteBookmarkClickListener
 * indices 0 and 1. Those listeners receive this fragment, and viewModel is assigned only in s0, so
 * s0 must have run before they can use it.
 */
package com.belvetia.firedown.ui.dialogs;

import java.util.Objects;

import E3.b_2;

import dialog.DeleteBookmarkClickListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import dialog.BaseDialogFragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import viewmodel.BookmarksViewModel;

public class DeleteBookmarkDialogFragment extends BaseDialogFragment {

    public BookmarksViewModel viewModel;

    public DeleteBookmarkDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // Throws NullPointerException with the message "factory" when no default factory is
        // returned.
        Objects.requireNonNull(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<BookmarksViewModel> modelClass = BookmarksViewModel.class;
        String className = modelClass.getCanonicalName();
        // BookmarksViewModel is a named class, so its canonical name is non-null and this throw is
        // not reached for it.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Lookup uses getViewModelStore() under the default key built from the class name. Any
        // other default-key lookup of BookmarksViewModel on the same store therefore resolves to
        // this entry.
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0()).i(h0(2132017258));
        builder.a.f = h0(2132017253);
        builder.h(h0(2132017252), new DeleteBookmarkClickListener(this, 0));
        builder.f(h0(2132017212), new DeleteBookmarkClickListener(this, 1));
        return builder.create();
    }
}
