/*
 * Glide model-loader factory for GlideUrl models. It hands Glide a new HttpGlideUrlLoader each
 * time it builds a loader that reads a URL into an InputStream.
 */
package factory;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;

import models.LoaderFactory;

public class CustomLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>, LoaderFactory {
    public final int id;

    public CustomLoaderFactory(int id) {
        this.id = id;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
        // Ignores the multi-factory and creates a fresh loader on every build call.
        return new HttpGlideUrlLoader();
    }

    @Override
    public void teardown() {
    }
}
