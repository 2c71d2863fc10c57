package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import android.os.Build;

import com.belvetia.firedown.geckoview.GeckoToolbar;

import m2.LayoutUtils;

public final class c_2 {
    public static GeckoToolbar O(View view) {
        return LayoutUtils.find(view.getRootView(), GeckoToolbar.class);
    }

    public static void u() {
    }

    public static void N(String favicon, String pageUrl, Drawable placeholder, AppCompatImageView view, RequestOptions options) {
        if (favicon == null || favicon.isEmpty())
            view.setImageDrawable(placeholder);
        else
            Glide.with(view).load(favicon).placeholder(placeholder).error(placeholder).apply(options).into(view);
    }

    public static CharSequence y() {
        return App.appContext.getText(R.string.location_summary_internal);
    }

    public static CharSequence w() {
        return App.appContext.getText(R.string.location_summary_sd);
    }

    public static boolean G() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
