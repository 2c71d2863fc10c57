// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Per-session settings; they only record what the app sets. */
public final class GeckoSessionSettings {
    public static final int VIEWPORT_MODE_MOBILE = 0;
    public static final int VIEWPORT_MODE_DESKTOP = 1;

    private boolean useTrackingProtection;
    private int viewportMode = VIEWPORT_MODE_MOBILE;

    GeckoSessionSettings() {
    }

    public void setUseTrackingProtection(boolean value) { useTrackingProtection = value; }
    public boolean getUseTrackingProtection() { return useTrackingProtection; }
    public void setViewportMode(int value) { viewportMode = value; }
    public int getViewportMode() { return viewportMode; }
}
