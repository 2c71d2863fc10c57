/*
 * Dialog fragment that shows a DownloadItem from its argument bundle, using its name, plus
 * formatted size when known, as the dialog text; the two buttons go to
 * BrowserDownloadClickListener indices 0 and 1.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.BrowserDownloadClickListener;
import utils.UiUtils;

import models.DownloadItem;

import android.app.Dialog;
import android.os.Bundle;

public class BrowserDownloadDialogFragment extends BaseDialogFragment {

    public DownloadItem browserEntity;

    public String subtitle;

    public BrowserDownloadDialogFragment() {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        Bundle arguments = this.m;
        this.browserEntity = arguments != null ? arguments.getParcelable("com.mom.firedown.item.id") : null;
        if (browserEntity == null)
            throw new IllegalArgumentException("BrowserDownloadDialogFragment Null BrowserDownloadEntitiy");
        long size = browserEntity.size;
        String name = browserEntity.name;
        // Size is shown only when positive: 0 or a negative size gives just the name, while 2048
        // gives name + " (" + formatFileSize(2048) + ")". A null name becomes "null" in either
        // branch.
        String resource = size > 0 ? name + " (" + UiUtils.formatFileSize(size) + ")" : "" + name;
        subtitle = resource;
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0())
                .i(h0(2132017278));
        builder.a.f = subtitle;
        builder.h(h0(2132017276), new BrowserDownloadClickListener(this, 0));
        builder.f(h0(2132017212), new BrowserDownloadClickListener(this, 1));
        return builder.create();
    }

}
