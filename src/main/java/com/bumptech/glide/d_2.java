package com.bumptech.glide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.module.AppGlideModule;

public abstract class d_2 extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        P(context, new b_2(glide), new j(registry));
    }

    public void P(Context context, b_2 glide, j registry) {
    }

    public void e() {
    }

    public static void c(Bundle extras) {
        if (extras != null)
            extras.size();
    }

    public static boolean q0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean r0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
