// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Runtime-wide settings; they only record what the app sets. */
public final class GeckoRuntimeSettings {
    public static final int TRR_MODE_OFF = 0;
    public static final int TRR_MODE_FIRST = 2;

    private final ContentBlocking.Settings contentBlocking = new ContentBlocking.Settings();
    private boolean javaScript = true;
    private int trrMode = TRR_MODE_OFF;
    private String trrUri;

    GeckoRuntimeSettings() {
    }

    public static final class Builder {
        /**
         * This builder has only build(), so every runtime starts with the defaults below.
         * GeckoView's builder also takes settings before build.
         */
        public GeckoRuntimeSettings build() {
            return new GeckoRuntimeSettings();
        }
    }

    public ContentBlocking.Settings getContentBlocking() { return contentBlocking; }
    public GeckoRuntimeSettings setJavaScriptEnabled(boolean flag) { javaScript = flag; return this; }
    public boolean getJavaScriptEnabled() { return javaScript; }
    public GeckoRuntimeSettings setTrustedRecursiveResolverMode(int mode) { trrMode = mode; return this; }
    public int getTrustedRecursiveResolverMode() { return trrMode; }
    public GeckoRuntimeSettings setTrustedRecursiveResolverUri(String uri) { trrUri = uri; return this; }
    public String getTrustedRecursiveResolverUri() { return trrUri; }
}
