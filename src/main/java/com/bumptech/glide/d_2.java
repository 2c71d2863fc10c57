package com.bumptech.glide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.module.AppGlideModule;

/** Glide's app module base, carrying the app's version checks. */
public abstract class d_2 extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        P(context, new b_2(glide), new j(registry));
    }

    /** registerComponents with the Glide instance and registry under the app module's names. */
    public void P(Context context, b_2 glide, j registry) {
    }

    public void e() {
    }

    /** Reads the extras once, which unparcels them; null is allowed. */
    public static void c(Bundle extras) {
        if (extras != null)
            extras.size();
    }

    // Android 11 (R) or later.
    public static boolean q0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // Android 7 (N) or later.
    public static boolean r0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
