// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Content-blocking categories and settings; the settings only record what the app sets. */
public class ContentBlocking {
    public static class AntiTracking {
        public static final int NONE = 0;
        public static final int DEFAULT = 238;
        public static final int STRICT = 510;
    }

    public static class EtpLevel {
        public static final int DEFAULT = 1;
        public static final int STRICT = 2;
    }

    public static class Settings {
        private int antiTracking = AntiTracking.DEFAULT;
        private int cookieBehavior = 4;
        private int etpLevel = EtpLevel.DEFAULT;

        Settings() {
        }

        public Settings setAntiTracking(int categories) { antiTracking = categories; return this; }
        public int getAntiTrackingCategories() { return antiTracking; }
        public Settings setCookieBehavior(int behavior) { cookieBehavior = behavior; return this; }
        public int getCookieBehavior() { return cookieBehavior; }
        public Settings setEnhancedTrackingProtectionLevel(int level) { etpLevel = level; return this; }
        public int getEnhancedTrackingProtectionLevel() { return etpLevel; }
    }

    /**
     * Declares no callbacks, while GeckoView's Delegate has default onContentBlocked and
     * onContentLoaded methods reporting blocked and loaded content.
     */
    public interface Delegate {
    }
}
