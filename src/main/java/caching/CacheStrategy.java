package caching;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The disk cache strategy the site icons load with. */
public final class CacheStrategy {

    public static final DiskCacheStrategy PREFERRED = DiskCacheStrategy.AUTOMATIC;
}
