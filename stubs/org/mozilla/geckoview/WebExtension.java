// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An installed extension; no script runs, but setting a message delegate connects a Port to it at once. */
public class WebExtension {
    public final String id;
    public final String location;
    public final MetaData metaData;

    WebExtension(String location, String id, boolean enabled) {
        this.location = location;
        this.id = id;
        this.metaData = new MetaData(enabled);
    }

    public static class MetaData {
        public final boolean enabled;

        MetaData(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public interface MessageDelegate {
        default void onConnect(Port port) {
        }
    }

    public static class Port {
        /** Stand-in record of what the app posted, for tests. */
        public final List<JSONObject> posted = new ArrayList<>();

        Port() {
        }

        public void postMessage(JSONObject message) {
            posted.add(message);
        }
    }

    /** Messaging between the app and this extension's content scripts in one session. */
    public static class SessionController {
        private final Map<String, MessageDelegate> delegates = new HashMap<>();

        SessionController() {
        }

        /**
         * Only stores the delegate here; GeckoView calls it when content scripts connect or send
         * messages.
         */
        public void setMessageDelegate(WebExtension extension, MessageDelegate delegate, String nativeApp) {
            if (delegate == null) {
                delegates.remove(extension.id + "/" + nativeApp);
            } else {
                delegates.put(extension.id + "/" + nativeApp, delegate);
            }
        }
    }

    private final Map<String, MessageDelegate> messageDelegates = new HashMap<>();

    public void setMessageDelegate(final MessageDelegate delegate, final String nativeApp) {
        if (delegate == null) {
            messageDelegates.remove(nativeApp);
            return;
        }
        messageDelegates.put(nativeApp, delegate);
        final Port port = new Port();
        // GeckoView calls onConnect only when the extension opens a native port; here it follows
        // on the main thread unless replaced first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (messageDelegates.get(nativeApp) == delegate) {
                delegate.onConnect(port);
            }
        });
    }
}
