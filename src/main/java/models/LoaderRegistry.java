/*
 * Wraps a Glide Registry so that a CustomLoaderFactory can take over loading GlideUrl models into
 * InputStreams, and carries a plain object map as a cache alongside it.
 */
package models;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import factory.CustomLoaderFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoaderRegistry {
    public final MultiFactory multiFactory;

    public final Cache cache = new Cache();

    public LoaderRegistry(Registry registry) {
        multiFactory = new MultiFactory(registry);
    }

    public static final class MultiFactory {
        public final Registry registry;

        MultiFactory(Registry registry) {
            this.registry = registry;
        }

        /**
         * Registry.replace drops the loaders already registered for GlideUrl to InputStream and
         * installs the given factory in their place; the returned list is new and always empty.
         */
        public ArrayList<LoaderFactory> replace(CustomLoaderFactory factory) {
            registry.replace(GlideUrl.class, InputStream.class, factory);
            return new ArrayList<>();
        }
    }

    public static final class Cache {
        /**
         * Plain HashMap with no size limit or eviction, keyed and valued by any object.
         */
        public final Map<Object, Object> entries = new HashMap<>();
    }
}
