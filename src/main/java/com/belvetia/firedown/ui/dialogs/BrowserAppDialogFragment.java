/*
 * Dialog fragment that holds an Intent read from its argument bundle and offers two buttons, wired
 * to BrowserAppClickListener with indices 0 and 1. Within this class the intent is set only in s0,
 * which throws when it is missing, and cleared in u0.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.BrowserAppClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

public class BrowserAppDialogFragment extends BaseDialogFragment {

    public Intent intent;

    public BrowserAppDialogFragment(){

    }

    @Override
    public final void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        Bundle arguments = this.m;
        // A missing bundle and a bundle without the key both lead to the exception below.
        this.intent = arguments != null ? arguments.getParcelable("com.mom.firedown.item.id") : null;
        if(intent == null)
            throw new IllegalArgumentException("BrowserAppDialogFragment Null Intent");
    }

    @Override
    public final void u0() {
        super.u0();
        this.intent = null;
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0())
                .i(h0(2132017635));
        builder.a.f = h0(2132017634);
        builder.h(h0(2132017633), new BrowserAppClickListener(this, 0));
        builder.f(h0(2132017212), new BrowserAppClickListener(this, 1));
        return builder.create();
    }
}
