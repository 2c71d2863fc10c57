package com.bumptech.glide;

import android.view.View;

import com.belvetia.firedown.geckoview.GeckoToolbar;

import m2.LayoutUtils;

/** App static helpers. */
public final class c_2 {

    /** The toolbar of the window view is in, or null. */
    public static GeckoToolbar O(View view) {
        return LayoutUtils.find(view.getRootView(), GeckoToolbar.class);
    }

    /** After the storage permission answer. Downloads read their folder when they start, so nothing is kept to redo. */
    public static void u() {
    }
}
