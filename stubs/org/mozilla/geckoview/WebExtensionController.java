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
    }

    private final Map<String, WebExtension> installed = new LinkedHashMap<>();

    WebExtensionController() {
    }

    /** The id is the last path segment of uri (e.g. resource://android/assets/x/) plus "@stand-in". */
    public GeckoResult<WebExtension> installBuiltIn(String uri) {
        String trimmed = uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        // GeckoView takes the id from the extension's manifest; this suffix is the stub's own.
        return add(new WebExtension(uri, trimmed.substring(trimmed.lastIndexOf('/') + 1) + "@stand-in", true));
    }

    /** Answers the extension's new state; list() answers it too. */
    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        return add(new WebExtension(extension.location, extension.id, true));
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        return add(new WebExtension(extension.location, extension.id, false));
    }

    public GeckoResult<List<WebExtension>> list() {
        return GeckoResult.fromValue(new ArrayList<>(installed.values()));
    }

    /** Like the engine, this needs a session: a null one throws NullPointerException. */
    public void setTabActive(GeckoSession session, boolean active) {
        session.getClass();
    }

    private GeckoResult<WebExtension> add(WebExtension extension) {
        installed.put(extension.id, extension);
        return GeckoResult.fromValue(extension);
    }
}
