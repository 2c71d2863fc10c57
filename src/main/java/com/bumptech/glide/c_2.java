package com.bumptech.glide;

import android.view.View;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.GeckoToolbar;

import m2.LayoutUtils;

/** App static helpers. */
public final class c_2 {

    /** The toolbar of the window view is in, or null. */
    public static GeckoToolbar O(View view) {
        return LayoutUtils.find(view.getRootView(), GeckoToolbar.class);
    }

    /** The summary of download location 0, internal storage. */
    public static CharSequence y() {
        return App.appContext.getText(R.string.location_summary_internal);
    }

    /** The summary of download location 1, the SD card. */
    public static CharSequence w() {
        return App.appContext.getText(R.string.location_summary_sd);
    }
}
