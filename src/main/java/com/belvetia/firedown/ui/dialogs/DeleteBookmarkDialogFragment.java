package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.DeleteBookmarkClickListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import f5.d_2;
import f5.h_2;
import f5.n_2;

import dialog.BaseDialogFragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import v4.q_2;

import viewmodel.BookmarksViewModel;

public class DeleteBookmarkDialogFragment extends BaseDialogFragment {

    public BookmarksViewModel viewModel;

    public DeleteBookmarkDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        ViewModelStore store = G();
        ViewModelProvider.Factory factory = d0();
        CreationExtras extras = n();
        h_2.e(factory, "factory");
        q_2 provider = new q_2(store, factory, extras);
        d_2 modelClass = n_2.a(BookmarksViewModel.class);
        String className = modelClass.b();
        // Local and anonymous classes have no name to build the key from, so they are rejected.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Lookup uses the store from G() under the default key built from the class name. Any
        // other default-key lookup of BookmarksViewModel on the same store therefore resolves to
        // this entry.
        viewModel = (BookmarksViewModel) provider.t(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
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
