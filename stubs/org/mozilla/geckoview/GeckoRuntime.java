// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The engine instance: its settings, extension and storage controllers, and the shutdown delegate. */
public final class GeckoRuntime {
    public interface Delegate {
        void onShutdown();
    }

    private static GeckoRuntime defaultRuntime;

    private final GeckoRuntimeSettings settings;
    private final WebExtensionController webExtensionController = new WebExtensionController();
    private final StorageController storageController = new StorageController();
    private Delegate delegate;
    private Autocomplete.StorageDelegate autocompleteStorageDelegate;
    private boolean running = true;

    private GeckoRuntime(GeckoRuntimeSettings settings) {
        this.settings = settings;
    }

    public static GeckoRuntime create(Context context) {
        return create(context, new GeckoRuntimeSettings.Builder().build());
    }

    /** The runtime created last is the one getDefault answers. */
    public static synchronized GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        if (context == null || settings == null) {
            throw new IllegalArgumentException("context and settings must not be null");
        }
        defaultRuntime = new GeckoRuntime(settings);
        return defaultRuntime;
    }

    public static synchronized GeckoRuntime getDefault(Context context) {
        if (defaultRuntime == null || !defaultRuntime.running) {
            create(context);
        }
        return defaultRuntime;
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

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setAutocompleteStorageDelegate(Autocomplete.StorageDelegate delegate) {
        autocompleteStorageDelegate = delegate;
    }

    public Autocomplete.StorageDelegate getAutocompleteStorageDelegate() {
        return autocompleteStorageDelegate;
    }

    /** Stops the runtime; the delegate hears onShutdown on the main thread. */
    public void shutdown() {
        if (!running) {
            return;
        }
        running = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                delegate.onShutdown();
            }
        });
    }
}
