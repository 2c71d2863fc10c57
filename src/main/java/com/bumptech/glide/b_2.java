package com.bumptech.glide;

import android.content.Context;

/** Glide's entry point under the callers' name. */
public final class b_2 {

    /** A request for the context, as Glide.with(context). */
    public static l_2 d(Context context) {
        return new l_2(Glide.with(context));
    }
}
