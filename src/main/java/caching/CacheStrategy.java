package caching;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class CacheStrategy {
    public static final DiskCacheStrategy PREFERRED = DiskCacheStrategy.AUTOMATIC;
}
