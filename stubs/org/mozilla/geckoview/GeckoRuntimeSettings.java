// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.os.Bundle;

/** Runtime-wide settings; they only record what the app sets. */
public final class GeckoRuntimeSettings {
    public static final int COLOR_SCHEME_SYSTEM = -1;
    public static final int COLOR_SCHEME_LIGHT = 0;
    public static final int COLOR_SCHEME_DARK = 1;
    public static final int TRR_MODE_OFF = 0;
    public static final int TRR_MODE_FIRST = 2;
    public static final int TRR_MODE_ONLY = 3;
    public static final int TRR_MODE_DISABLED = 5;
    public static final int ALLOW_ALL = 0;
    public static final int HTTPS_ONLY_PRIVATE = 1;
    public static final int HTTPS_ONLY = 2;

    private ContentBlocking.Settings contentBlocking = new ContentBlocking.Settings();
    private boolean javaScript = true;
    private boolean remoteDebugging;
    private boolean webFonts = true;
    private boolean consoleOutput;
    private boolean aboutConfig;
    private boolean automaticFontSizeAdjustment = true;
    private boolean fontInflation;
    private boolean loginAutofill;
    private boolean doubleTapZooming = true;
    private boolean inputAutoZoom = true;
    private boolean forceUserScalable;
    private boolean globalPrivacyControl;
    private boolean debugLogging;
    private int preferredColorScheme = COLOR_SCHEME_SYSTEM;
    private float fontSizeFactor = 1.0f;
    private int trrMode = TRR_MODE_OFF;
    private String trrUri;
    private int allowInsecureConnections = ALLOW_ALL;
    private String[] locales;
    private String[] arguments = new String[0];
    private Bundle extras = new Bundle();
    private String configFilePath;

    GeckoRuntimeSettings() {
    }

    public static final class Builder {
        private final GeckoRuntimeSettings settings = new GeckoRuntimeSettings();

        public Builder contentBlocking(ContentBlocking.Settings cb) { settings.contentBlocking = cb; return this; }
        public Builder javaScriptEnabled(boolean flag) { settings.javaScript = flag; return this; }
        public Builder remoteDebuggingEnabled(boolean flag) { settings.remoteDebugging = flag; return this; }
        public Builder webFontsEnabled(boolean flag) { settings.webFonts = flag; return this; }
        public Builder consoleOutput(boolean flag) { settings.consoleOutput = flag; return this; }
        public Builder aboutConfigEnabled(boolean flag) { settings.aboutConfig = flag; return this; }
        public Builder automaticFontSizeAdjustment(boolean flag) { settings.automaticFontSizeAdjustment = flag; return this; }
        public Builder fontInflation(boolean flag) { settings.fontInflation = flag; return this; }
        public Builder fontSizeFactor(float factor) { settings.fontSizeFactor = factor; return this; }
        public Builder loginAutofillEnabled(boolean flag) { settings.loginAutofill = flag; return this; }
        public Builder doubleTapZoomingEnabled(boolean flag) { settings.doubleTapZooming = flag; return this; }
        public Builder inputAutoZoomEnabled(boolean flag) { settings.inputAutoZoom = flag; return this; }
        public Builder forceUserScalableEnabled(boolean flag) { settings.forceUserScalable = flag; return this; }
        public Builder globalPrivacyControlEnabled(boolean flag) { settings.globalPrivacyControl = flag; return this; }
        public Builder debugLogging(boolean flag) { settings.debugLogging = flag; return this; }
        public Builder preferredColorScheme(int scheme) { settings.preferredColorScheme = scheme; return this; }
        public Builder trustedRecursiveResolverMode(int mode) { settings.trrMode = mode; return this; }
        public Builder trustedRecursiveResolverUri(String uri) { settings.trrUri = uri; return this; }
        public Builder allowInsecureConnections(int level) { settings.allowInsecureConnections = level; return this; }
        public Builder locales(String[] requestedLocales) { settings.locales = requestedLocales; return this; }
        public Builder arguments(String[] args) { settings.arguments = args; return this; }
        public Builder extras(Bundle extras) { settings.extras = extras; return this; }
        public Builder configFilePath(String configFilePath) { settings.configFilePath = configFilePath; return this; }

        public GeckoRuntimeSettings build() {
            return settings;
        }
    }

    public ContentBlocking.Settings getContentBlocking() { return contentBlocking; }
    public GeckoRuntimeSettings setJavaScriptEnabled(boolean flag) { javaScript = flag; return this; }
    public boolean getJavaScriptEnabled() { return javaScript; }
    public GeckoRuntimeSettings setRemoteDebuggingEnabled(boolean flag) { remoteDebugging = flag; return this; }
    public boolean getRemoteDebuggingEnabled() { return remoteDebugging; }
    public GeckoRuntimeSettings setWebFontsEnabled(boolean flag) { webFonts = flag; return this; }
    public boolean getWebFontsEnabled() { return webFonts; }
    public GeckoRuntimeSettings setConsoleOutputEnabled(boolean flag) { consoleOutput = flag; return this; }
    public boolean getConsoleOutputEnabled() { return consoleOutput; }
    public boolean getAboutConfigEnabled() { return aboutConfig; }
    public GeckoRuntimeSettings setAutomaticFontSizeAdjustment(boolean flag) { automaticFontSizeAdjustment = flag; return this; }
    public boolean getAutomaticFontSizeAdjustment() { return automaticFontSizeAdjustment; }
    public GeckoRuntimeSettings setFontInflationEnabled(boolean flag) { fontInflation = flag; return this; }
    public boolean getFontInflationEnabled() { return fontInflation; }
    public GeckoRuntimeSettings setFontSizeFactor(float factor) { fontSizeFactor = factor; return this; }
    public float getFontSizeFactor() { return fontSizeFactor; }
    public GeckoRuntimeSettings setLoginAutofillEnabled(boolean flag) { loginAutofill = flag; return this; }
    public boolean getLoginAutofillEnabled() { return loginAutofill; }
    public GeckoRuntimeSettings setDoubleTapZoomingEnabled(boolean flag) { doubleTapZooming = flag; return this; }
    public boolean getDoubleTapZoomingEnabled() { return doubleTapZooming; }
    public GeckoRuntimeSettings setInputAutoZoomEnabled(boolean flag) { inputAutoZoom = flag; return this; }
    public boolean getInputAutoZoomEnabled() { return inputAutoZoom; }
    public GeckoRuntimeSettings setForceUserScalableEnabled(boolean flag) { forceUserScalable = flag; return this; }
    public boolean getForceUserScalableEnabled() { return forceUserScalable; }
    public GeckoRuntimeSettings setGlobalPrivacyControl(boolean flag) { globalPrivacyControl = flag; return this; }
    public boolean getGlobalPrivacyControl() { return globalPrivacyControl; }
    public boolean getDebugLogging() { return debugLogging; }
    public GeckoRuntimeSettings setPreferredColorScheme(int scheme) { preferredColorScheme = scheme; return this; }
    public int getPreferredColorScheme() { return preferredColorScheme; }
    public GeckoRuntimeSettings setTrustedRecursiveResolverMode(int mode) { trrMode = mode; return this; }
    public int getTrustedRecursiveResolverMode() { return trrMode; }
    public GeckoRuntimeSettings setTrustedRecursiveResolverUri(String uri) { trrUri = uri; return this; }
    public String getTrustedRecursiveResolverUri() { return trrUri; }
    public GeckoRuntimeSettings setAllowInsecureConnections(int level) { allowInsecureConnections = level; return this; }
    public int getAllowInsecureConnections() { return allowInsecureConnections; }
    public void setLocales(String[] requestedLocales) { locales = requestedLocales; }
    public String[] getLocales() { return locales; }
    public String[] getArguments() { return arguments; }
    public Bundle getExtras() { return extras; }
    public String getConfigFilePath() { return configFilePath; }
}
