// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

/** Clears engine-held site data. The stand-in holds none: it records each request and answers at once. */
public final class StorageController {
    public static class ClearFlags {
        public static final long ALL = 1 << 9;
    }

    /** Stand-in record of the requests, e.g. "all 512" or "host example.com 512", for tests. */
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
}
