/*
 * Single-button dialog fragment that shows the string stored under the uri key of its argument
 * bundle, with OK wired to DialogActionListener index 0.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.DialogActionListener;

import android.app.Dialog;
import android.os.Bundle;

import dialog.BaseDialogFragment;

public class CertDialogFragment extends BaseDialogFragment {

    public String uri;

    public CertDialogFragment() {

    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0())
                .i(h0(2132017739));
        builder.a.f = uri;
        builder.h(h0(android.R.string.ok), new DialogActionListener(this, 0));
        return builder.create();
    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        Bundle arguments = this.m;
        // A missing bundle throws, whereas a missing key only leaves uri null.
        if(arguments == null)
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        this.uri = arguments.getString("com.mom.firedown.item.uri");
    }

}
