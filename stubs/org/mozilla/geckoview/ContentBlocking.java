// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Content-blocking categories and settings; the settings only record what the app sets. */
public class ContentBlocking {
    protected ContentBlocking() {
    }

    public static class AntiTracking {
        public static final int NONE = 0;
        public static final int AD = 1 << 1;
        public static final int ANALYTIC = 1 << 2;
        public static final int SOCIAL = 1 << 3;
        public static final int CONTENT = 1 << 4;
        public static final int TEST = 1 << 5;
        public static final int CRYPTOMINING = 1 << 6;
        public static final int FINGERPRINTING = 1 << 7;
        public static final int EMAIL = 1 << 8;
        public static final int STP = SOCIAL | AD | ANALYTIC;
        public static final int DEFAULT = STP | TEST | CRYPTOMINING | FINGERPRINTING;
        public static final int STRICT = DEFAULT | CONTENT | EMAIL;
    }

    public static class SafeBrowsing {
        public static final int NONE = 0;
        public static final int MALWARE = 1 << 10;
        public static final int UNWANTED = 1 << 11;
        public static final int HARMFUL = 1 << 12;
        public static final int PHISHING = 1 << 13;
        public static final int DEFAULT = MALWARE | UNWANTED | HARMFUL | PHISHING;
    }

    public static class CookieBehavior {
        public static final int ACCEPT_ALL = 0;
        public static final int ACCEPT_FIRST_PARTY = 1;
        public static final int ACCEPT_NONE = 2;
        public static final int ACCEPT_VISITED = 3;
        public static final int ACCEPT_NON_TRACKERS = 4;
        public static final int ACCEPT_FIRST_PARTY_AND_ISOLATE_OTHERS = 5;
    }

    public static class EtpLevel {
        public static final int NONE = 0;
        public static final int DEFAULT = 1;
        public static final int STRICT = 2;
    }

    public static class CookieBannerMode {
        public static final int COOKIE_BANNER_MODE_DISABLED = 0;
        public static final int COOKIE_BANNER_MODE_REJECT = 1;
        public static final int COOKIE_BANNER_MODE_REJECT_OR_ACCEPT = 2;
    }

    public static class Settings {
        private int antiTracking = AntiTracking.DEFAULT;
        private int safeBrowsing = SafeBrowsing.DEFAULT;
        private int cookieBehavior = CookieBehavior.ACCEPT_NON_TRACKERS;
        private int cookieBehaviorPrivateMode = CookieBehavior.ACCEPT_NON_TRACKERS;
        private int etpLevel = EtpLevel.DEFAULT;
        private boolean strictSocialTracking;
        private boolean cookiePurging;
        private int cookieBannerMode = CookieBannerMode.COOKIE_BANNER_MODE_DISABLED;

        Settings() {
        }

        public Settings setAntiTracking(int categories) { antiTracking = categories; return this; }
        public int getAntiTrackingCategories() { return antiTracking; }
        public Settings setSafeBrowsing(int categories) { safeBrowsing = categories; return this; }
        public int getSafeBrowsingCategories() { return safeBrowsing; }
        public Settings setCookieBehavior(int behavior) { cookieBehavior = behavior; return this; }
        public int getCookieBehavior() { return cookieBehavior; }
        public Settings setCookieBehaviorPrivateMode(int behavior) { cookieBehaviorPrivateMode = behavior; return this; }
        public int getCookieBehaviorPrivateMode() { return cookieBehaviorPrivateMode; }
        public Settings setEnhancedTrackingProtectionLevel(int level) { etpLevel = level; return this; }
        public int getEnhancedTrackingProtectionLevel() { return etpLevel; }
        public Settings setStrictSocialTrackingProtection(boolean enabled) { strictSocialTracking = enabled; return this; }
        public boolean getStrictSocialTrackingProtection() { return strictSocialTracking; }
        public Settings setCookiePurging(boolean enabled) { cookiePurging = enabled; return this; }
        public boolean getCookiePurging() { return cookiePurging; }
        public Settings setCookieBannerMode(int mode) { cookieBannerMode = mode; return this; }
        public int getCookieBannerMode() { return cookieBannerMode; }

        public static class Builder {
            private final Settings settings = new Settings();

            public Builder antiTracking(int categories) { settings.setAntiTracking(categories); return this; }
            public Builder safeBrowsing(int categories) { settings.setSafeBrowsing(categories); return this; }
            public Builder cookieBehavior(int behavior) { settings.setCookieBehavior(behavior); return this; }
            public Builder cookieBehaviorPrivateMode(int behavior) { settings.setCookieBehaviorPrivateMode(behavior); return this; }
            public Builder enhancedTrackingProtectionLevel(int level) { settings.setEnhancedTrackingProtectionLevel(level); return this; }
            public Builder strictSocialTrackingProtection(boolean enabled) { settings.setStrictSocialTrackingProtection(enabled); return this; }
            public Builder cookiePurging(boolean enabled) { settings.setCookiePurging(enabled); return this; }
            public Builder cookieBannerHandlingMode(int mode) { settings.setCookieBannerMode(mode); return this; }

            public Settings build() {
                return settings;
            }
        }
    }

    public static class BlockEvent {
        public final String uri;
        private final int antiTrackingCategory;
        private final int safeBrowsingCategory;
        private final int cookieBehaviorCategory;
        private final boolean isBlocking;

        public BlockEvent(String uri, int atCat, int sbCat, int cbCat, boolean isBlocking) {
            this.uri = uri;
            antiTrackingCategory = atCat;
            safeBrowsingCategory = sbCat;
            cookieBehaviorCategory = cbCat;
            this.isBlocking = isBlocking;
        }

        public int getAntiTrackingCategory() { return antiTrackingCategory; }
        public int getSafeBrowsingCategory() { return safeBrowsingCategory; }
        public int getCookieBehaviorCategory() { return cookieBehaviorCategory; }
        public boolean isBlocking() { return isBlocking; }
    }

    public interface Delegate {
        default void onContentBlocked(GeckoSession session, BlockEvent event) {
        }

        default void onContentLoaded(GeckoSession session, BlockEvent event) {
        }
    }
}
