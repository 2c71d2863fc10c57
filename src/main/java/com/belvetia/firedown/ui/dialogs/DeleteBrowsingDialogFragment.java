/*
 * Confirmation dialog fragment that keeps the shared GeckoRuntimeProvider instance as browsingData
 * and shows a message with two buttons wired to DeleteBrowsingClickListener indices 0 and 1.
 */
package com.belvetia.firedown.ui.dialogs;

import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.DeleteBrowsingClickListener;

import android.app.Dialog;
import android.os.Bundle;

import org.mozilla.geckoview.WebExtension;

public class DeleteBrowsingDialogFragment extends BaseDialogFragment {

    public GeckoRuntimeHolder browsingData;

    public DeleteBrowsingDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        WebExtension.Port port = GeckoRuntimeHolder.port;
        // Read from a static field each time s0 runs, so it reflects whatever instance the
        // provider holds at that moment.
        browsingData = GeckoRuntimeProvider.instance;
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0());
        builder.a.f = h0(2132017254);
        b_2 dialog = builder.i(h0(2132017259));
        dialog.h(h0(2132017252), new DeleteBrowsingClickListener(this, 0));
        dialog.f(h0(2132017212), new DeleteBrowsingClickListener(this, 1));

        return dialog.create();
    }


}
