/*
 * Confirmation dialog fragment with no state of its own: it builds a titled message dialog whose
 * two buttons go to DeleteLoginClickListener indices 0 and 1.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.DeleteLoginClickListener;

import android.app.Dialog;

public class DeleteLoginDialogFragment extends BaseDialogFragment {

    public DeleteLoginDialogFragment() {

    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0()).i(h0(2132017263));
        builder.a.f = h0(2132017264);
        builder.h(h0(2132017252), new DeleteLoginClickListener(this, 0));
        builder.f(h0(2132017212), new DeleteLoginClickListener(this, 1));
        return builder.create();
    }
}
