package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/** A Glide image request under the callers' names (load, placeholder, cache, error, apply, into). */
public class l_2 {

    public final RequestManager manager;

    public RequestBuilder<Drawable> builder;

    public l_2(RequestManager manager) {
        this.manager = manager;
    }

    public l_2 u(String url) {
        builder = manager.load(url);
        return this;
    }

    public l_2 w(Drawable placeholder) {
        builder = builder.placeholder(placeholder);
        return this;
    }

    public l_2 f(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public l_2 l(Drawable error) {
        builder = builder.error(error);
        return this;
    }

    public l_2 L_4(BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    public void Q(ImageView view) {
        builder.into(view);
    }
}
