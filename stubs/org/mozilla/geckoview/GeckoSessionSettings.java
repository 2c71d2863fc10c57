// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Per-session settings; they only record what the app sets. */
public final class GeckoSessionSettings {
    public static final int USER_AGENT_MODE_MOBILE = 0;
    public static final int USER_AGENT_MODE_DESKTOP = 1;
    public static final int USER_AGENT_MODE_VR = 2;
    public static final int VIEWPORT_MODE_MOBILE = 0;
    public static final int VIEWPORT_MODE_DESKTOP = 1;
    public static final int DISPLAY_MODE_BROWSER = 0;
    public static final int DISPLAY_MODE_MINIMAL_UI = 1;
    public static final int DISPLAY_MODE_STANDALONE = 2;
    public static final int DISPLAY_MODE_FULLSCREEN = 3;

    private boolean usePrivateMode;
    private boolean useTrackingProtection;
    private boolean suspendMediaWhenInactive;
    private boolean allowJavascript = true;
    private int userAgentMode = USER_AGENT_MODE_MOBILE;
    private int viewportMode = VIEWPORT_MODE_MOBILE;
    private int displayMode = DISPLAY_MODE_BROWSER;
    private String userAgentOverride;
    private String contextId;

    public GeckoSessionSettings() {
    }

    public GeckoSessionSettings(GeckoSessionSettings settings) {
        usePrivateMode = settings.usePrivateMode;
        useTrackingProtection = settings.useTrackingProtection;
        suspendMediaWhenInactive = settings.suspendMediaWhenInactive;
        allowJavascript = settings.allowJavascript;
        userAgentMode = settings.userAgentMode;
        viewportMode = settings.viewportMode;
        displayMode = settings.displayMode;
        userAgentOverride = settings.userAgentOverride;
        contextId = settings.contextId;
    }

    public static class Builder {
        private final GeckoSessionSettings settings = new GeckoSessionSettings();

        public Builder usePrivateMode(boolean flag) { settings.usePrivateMode = flag; return this; }
        public Builder useTrackingProtection(boolean flag) { settings.useTrackingProtection = flag; return this; }
        public Builder suspendMediaWhenInactive(boolean flag) { settings.suspendMediaWhenInactive = flag; return this; }
        public Builder allowJavascript(boolean flag) { settings.allowJavascript = flag; return this; }
        public Builder userAgentMode(int mode) { settings.userAgentMode = mode; return this; }
        public Builder viewportMode(int mode) { settings.viewportMode = mode; return this; }
        public Builder displayMode(int mode) { settings.displayMode = mode; return this; }
        public Builder userAgentOverride(String agent) { settings.userAgentOverride = agent; return this; }
        public Builder contextId(String value) { settings.contextId = value; return this; }

        public GeckoSessionSettings build() {
            return new GeckoSessionSettings(settings);
        }
    }

    public boolean getUsePrivateMode() { return usePrivateMode; }
    public String getContextId() { return contextId; }
    public void setUseTrackingProtection(boolean value) { useTrackingProtection = value; }
    public boolean getUseTrackingProtection() { return useTrackingProtection; }
    public void setSuspendMediaWhenInactive(boolean value) { suspendMediaWhenInactive = value; }
    public boolean getSuspendMediaWhenInactive() { return suspendMediaWhenInactive; }
    public void setAllowJavascript(boolean value) { allowJavascript = value; }
    public boolean getAllowJavascript() { return allowJavascript; }
    public void setUserAgentMode(int value) { userAgentMode = value; }
    public int getUserAgentMode() { return userAgentMode; }
    public void setViewportMode(int value) { viewportMode = value; }
    public int getViewportMode() { return viewportMode; }
    public void setDisplayMode(int value) { displayMode = value; }
    public int getDisplayMode() { return displayMode; }
    public void setUserAgentOverride(String value) { userAgentOverride = value; }
    public String getUserAgentOverride() { return userAgentOverride; }
}
