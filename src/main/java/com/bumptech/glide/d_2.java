/*
 * Abstract AppGlideModule that wraps the Glide instance and its registry into b_2 and j and passes
 * them to P, whose body here is empty unless a subclass overrides it.
 */
package com.bumptech.glide;

import android.content.Context;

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
}
