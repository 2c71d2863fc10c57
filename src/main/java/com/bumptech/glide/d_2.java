package com.bumptech.glide;

import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.module.AppGlideModule;

/** Glide's app module base, carrying the app's version checks. */
public abstract class d_2 extends AppGlideModule {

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
