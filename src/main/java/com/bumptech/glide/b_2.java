/*
 * Holds Glide's bitmap pool and array pool, read once from the given Glide instance when
 * constructed.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class b_2 {
    public final BitmapPool a;

    public final ArrayPool f;

    public b_2(Glide glide) {
        a = glide.getBitmapPool();
        f = glide.getArrayPool();
    }
}
