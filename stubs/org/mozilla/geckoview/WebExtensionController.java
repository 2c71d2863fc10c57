// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the installed extensions by id; installing reads nothing, it records the extension as given. */
public class WebExtensionController {
    public static class EnableSource {
        public static final int USER = 1;
        public static final int APP = 2;
    }

    private final Map<String, WebExtension> installed = new LinkedHashMap<>();

    WebExtensionController() {
    }

    /** Installs the built-in extension at uri (e.g. resource://android/assets/x/) unless one with that id is there. */
    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        String key = id != null ? id : idFor(uri);
        WebExtension existing = installed.get(key);
        return GeckoResult.fromValue(existing != null ? existing : add(new WebExtension(uri, key, true, true)));
    }

    public GeckoResult<WebExtension> installBuiltIn(String uri) {
        return GeckoResult.fromValue(add(new WebExtension(uri, idFor(uri), true, true)));
    }

    public GeckoResult<WebExtension> install(String uri) {
        return GeckoResult.fromValue(add(new WebExtension(uri, idFor(uri), false, true)));
    }

    public GeckoResult<Void> uninstall(WebExtension extension) {
        installed.remove(extension.id);
        return GeckoResult.fromValue(null);
    }

    /** Answers the extension's new state; list() answers it too. */
    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        return GeckoResult.fromValue(add(new WebExtension(extension.location, extension.id, extension.isBuiltIn, true)));
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        return GeckoResult.fromValue(add(new WebExtension(extension.location, extension.id, extension.isBuiltIn, false)));
    }

    public GeckoResult<List<WebExtension>> list() {
        return GeckoResult.fromValue(new ArrayList<>(installed.values()));
    }

    /** Like the engine, this needs a session: a null one throws NullPointerException. */
    public void setTabActive(GeckoSession session, boolean active) {
        session.getClass();
    }

    private WebExtension add(WebExtension extension) {
        installed.put(extension.id, extension);
        return extension;
    }

    private static String idFor(String uri) {
        String trimmed = uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1) + "@stand-in";
    }
}
