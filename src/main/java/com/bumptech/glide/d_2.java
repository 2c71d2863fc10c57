package com.bumptech.glide;

import android.os.Build;

/** Placeholder: GlideModule's base with the app's static checks (the owner's version replaces it). */
public abstract class d_2 {

    public static boolean q0() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
