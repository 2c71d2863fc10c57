package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.request.RequestOptions;

import H1.z_2;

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

    /** Shows the page's favicon in view, or the placeholder while there is none or it fails. */
    public static void N(String favicon, String pageUrl, Drawable placeholder, AppCompatImageView view, RequestOptions options) {
        if (favicon == null || favicon.isEmpty())
            view.setImageDrawable(placeholder);
        else
            Glide.with(view).load(favicon).placeholder(placeholder).error(placeholder).apply(options).into(view);
    }

    /** The summary of download location 0, internal storage. */
    public static CharSequence y() {
        return App.appContext.getText(R.string.location_summary_internal);
    }

    /** The summary of download location 1, the SD card. */
    public static CharSequence w() {
        return App.appContext.getText(R.string.location_summary_sd);
    }

    /** Whether the device runs API 30 or later. */
    public static boolean G() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static z_2 a(int argCount, String sql) {
        return new z_2(RoomSQLiteQuery.acquire(sql, argCount));
    }
}
