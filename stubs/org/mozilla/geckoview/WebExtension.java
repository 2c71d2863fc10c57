// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An installed extension. No script runs: when the app sets a message delegate, the extension's
 * background side connects to that native app at once (onConnect with a Port), as a bundled
 * extension that calls runtime.connectNative on start-up would.
 */
public class WebExtension {
    public final String id;
    public final String location;
    public final boolean isBuiltIn;
    public final MetaData metaData;

    WebExtension(String location, String id, boolean isBuiltIn, boolean enabled) {
        this.location = location;
        this.id = id;
        this.isBuiltIn = isBuiltIn;
        this.metaData = new MetaData(id, "1.0", enabled);
    }

    public static class MetaData {
        public final String name;
        public final String version;
        public final boolean enabled;

        MetaData(String name, String version, boolean enabled) {
            this.name = name;
            this.version = version;
            this.enabled = enabled;
        }
    }

    public static class MessageSender {
        public static final int ENV_TYPE_UNKNOWN = 0;
        public static final int ENV_TYPE_EXTENSION = 1;
        public static final int ENV_TYPE_CONTENT_SCRIPT = 2;

        public final WebExtension webExtension;
        public final GeckoSession session;
        public final String url;
        public final int environmentType;

        MessageSender(WebExtension webExtension, GeckoSession session, String url, int environmentType) {
            this.webExtension = webExtension;
            this.session = session;
            this.url = url;
            this.environmentType = environmentType;
        }

        public boolean isTopLevel() {
            return true;
        }
    }

    public interface MessageDelegate {
        default GeckoResult<Object> onMessage(String nativeApp, Object message, MessageSender sender) {
            return null;
        }

        default void onConnect(Port port) {
        }
    }

    public interface PortDelegate {
        default void onPortMessage(Object message, Port port) {
        }

        default void onDisconnect(Port port) {
        }
    }

    public static class Port {
        public final String name;
        public final MessageSender sender;
        /** Stand-in record of what the app posted (nothing reads it on the extension side), for tests. */
        public final List<JSONObject> posted = new ArrayList<>();
        private PortDelegate delegate;
        private boolean connected = true;

        Port(String name, MessageSender sender) {
            this.name = name;
            this.sender = sender;
        }

        public void postMessage(JSONObject message) {
            if (connected) {
                posted.add(message);
            }
        }

        public void disconnect() {
            connected = false;
        }

        public void setDelegate(PortDelegate delegate) {
            this.delegate = delegate;
        }
    }

    /** Messaging between the app and this extension's content scripts in one session. */
    public static class SessionController {
        private final Map<String, MessageDelegate> delegates = new HashMap<>();

        SessionController() {
        }

        public void setMessageDelegate(WebExtension extension, MessageDelegate delegate, String nativeApp) {
            if (delegate == null) {
                delegates.remove(extension.id + "/" + nativeApp);
            } else {
                delegates.put(extension.id + "/" + nativeApp, delegate);
            }
        }

        public MessageDelegate getMessageDelegate(WebExtension extension, String nativeApp) {
            return delegates.get(extension.id + "/" + nativeApp);
        }
    }

    private final Map<String, MessageDelegate> messageDelegates = new HashMap<>();

    public void setMessageDelegate(final MessageDelegate delegate, final String nativeApp) {
        if (delegate == null) {
            messageDelegates.remove(nativeApp);
            return;
        }
        messageDelegates.put(nativeApp, delegate);
        final Port port = new Port(nativeApp, new MessageSender(this, null, location, MessageSender.ENV_TYPE_EXTENSION));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (messageDelegates.get(nativeApp) == delegate) {
                delegate.onConnect(port);
            }
        });
    }
}
