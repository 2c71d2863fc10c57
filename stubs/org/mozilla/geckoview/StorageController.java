// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

/** Clears engine-held site data. The stand-in holds none: it records each request and answers at once. */
public final class StorageController {
    public static class ClearFlags {
        public static final long COOKIES = 1 << 0;
        public static final long NETWORK_CACHE = 1 << 1;
        public static final long IMAGE_CACHE = 1 << 2;
        public static final long DOM_STORAGES = 1 << 4;
        public static final long AUTH_SESSIONS = 1 << 5;
        public static final long PERMISSIONS = 1 << 6;
        public static final long SITE_SETTINGS = 1 << 7 | PERMISSIONS;
        public static final long SITE_DATA = 1 << 8 | COOKIES | DOM_STORAGES;
        public static final long ALL_CACHES = NETWORK_CACHE | IMAGE_CACHE;
        public static final long ALL = 1 << 9;
    }

    /** Stand-in record of the requests, e.g. "all 512" or "host example.com 1", for tests. */
    public final List<String> cleared = new ArrayList<>();

    StorageController() {
    }

    public GeckoResult<Void> clearData(long flags) {
        cleared.add("all " + flags);
        return GeckoResult.fromValue(null);
    }

    public GeckoResult<Void> clearDataFromHost(String host, long flags) {
        cleared.add("host " + host + " " + flags);
        return GeckoResult.fromValue(null);
    }

    public GeckoResult<Void> clearDataFromBaseDomain(String baseDomain, long flags) {
        cleared.add("domain " + baseDomain + " " + flags);
        return GeckoResult.fromValue(null);
    }

    public void clearDataForSessionContext(String contextId) {
        cleared.add("context " + contextId);
    }
}
