/*
 * Confirmation dialog fragment whose message is a formatted resource string with the uri from its
 * argument bundle inserted, then parsed as HTML; its two buttons go to ClearBrowsingClickListener
 * indices 0 and 1.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.ClearBrowsingClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import dialog.BaseDialogFragment;

public class ClearBrowsingDialogFragment extends BaseDialogFragment {

    public String uri;

    public ClearBrowsingDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        Bundle arguments = this.m;
        if(arguments == null)
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        this.uri = arguments.getString("com.mom.firedown.item.uri");
    }

    @Override
    public final Dialog U0() {
        // The uri is substituted before Html.fromHtml runs, so the combined text is parsed as one
        // HTML string.
        Spanned spanned = Html.fromHtml(String.format(h0(2132017741), uri));
        b_2 builder = new b_2(K0()).i(h0(2132017740));
        builder.a.f = spanned;
        builder.h(h0(2132017252), new ClearBrowsingClickListener(this, 0));
        builder.f(h0(2132017212), new ClearBrowsingClickListener(this, 1));
        return builder.create();
    }
}
