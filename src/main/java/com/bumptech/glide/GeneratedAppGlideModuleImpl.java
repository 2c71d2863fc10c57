/*
 * Glide's entry point for app configuration, forwarding options and component registration to the
 * app's GlideModule and switching off other sources of modules.
 */
package com.bumptech.glide;

import android.content.Context;

import com.belvetia.firedown.GlideModule;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule module = new GlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        module.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        module.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared in the manifest are not loaded, so only GlideModule configures Glide.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Returns null, so no custom request manager factory is supplied.
        return null;
    }
}
