// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.content.Context;

/** The engine instance: its settings, extension and storage controllers, and the shutdown delegate. */
public final class GeckoRuntime {
    public interface Delegate {
        void onShutdown();
    }

    private final GeckoRuntimeSettings settings;
    private final WebExtensionController webExtensionController = new WebExtensionController();
    private final StorageController storageController = new StorageController();
    private final OrientationController orientationController = new OrientationController();
    private Delegate delegate;

    private GeckoRuntime(GeckoRuntimeSettings settings) {
        this.settings = settings;
    }

    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        if (context == null || settings == null) {
            throw new IllegalArgumentException("context and settings must not be null");
        }
        // Every call returns a new runtime here. GeckoView allows only one runtime per process,
        // and a second create fails.
        return new GeckoRuntime(settings);
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }

    public StorageController getStorageController() {
        return storageController;
    }

    public OrientationController getOrientationController() {
        return orientationController;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }
}
