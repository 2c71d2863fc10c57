/*
 * Builds the GeckoView runtime from the stored browser preferences and installs the bundled
 * extension. The constructor creates the runtime and hooks the orientation delegate. It then
 * applies the JavaScript and cookie settings, then the DoH and tracking choices, and finally
 * starts the extension install, which finishes asynchronously. The static port is shared by every
 * holder: it stays null until the extension connects through MessageDelegate.onConnect.
 * applyChoices can be called again later to re-apply changed DoH and tracking preferences to the
 * same runtime.
 */
package gecko;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;

import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import ui.Defaults;

public class GeckoRuntimeHolder {
    /**
     * Prefix for every preference key read here; for example "doh.switch" is read as P +
     * "doh.switch".
     */
    private static final String P = "com.belvetia.firedown.preferences.browser.";

    public static WebExtension.Port port;

    public final GeckoRuntime runtime;

    /**
     * Null until the install callback below runs.
     */
    public WebExtension extension;

    public static final class MessageDelegate implements WebExtension.MessageDelegate {
        public static final class Navigation {
            public boolean userInitiated;
        }

        public final Navigation navigation = new Navigation();

        @Override
        public void onConnect(WebExtension.Port connected) {
            // Each new connection overwrites the static port, so only the most recent one is kept.
            port = connected;
        }
    }

    public final MessageDelegate messageDelegate = new MessageDelegate();

    public GeckoRuntimeHolder(Context context) {
        runtime = GeckoRuntime.create(context, new GeckoRuntimeSettings.Builder().build());
        runtime.getOrientationController().setDelegate(GeckoDelegates.orientationDelegate);
        // The stored settings, applied as the settings screen applies them when they change.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        GeckoRuntimeSettings settings = runtime.getSettings();
        // The preference stores "block", so it is inverted; when the key is unset the default true
        // turns JavaScript off.
        settings.setJavaScriptEnabled(!prefs.getBoolean(P + "block.javascript", true));
        String cookies = prefs.getString(P + "cookies", Defaults.DEFAULT_VALUE);
        // Only a stored string of exactly "1", "2", "3" or "5" is parsed into the cookie
        // behaviour; any other value, including the default, yields 4. For example "2" gives 2,
        // while "0" or "12" give 4.
        settings.getContentBlocking().setCookieBehavior(cookies.matches("[1235]") ? Integer.parseInt(cookies) : 4);
        applyChoices(prefs, context.getResources());
        // The bundled ad-blocking extension; its native port carries the WebRTC switch.
        runtime.getWebExtensionController().installBuiltIn("resource://android/assets/ads/").accept(installed -> {
            extension = installed;
            // The extension is always installed first and only disabled afterwards, so with ads
            // unblocked it stays installed but off.
            if (!prefs.getBoolean(P + "block.ads", true))
                runtime.getWebExtensionController().disable(installed, WebExtensionController.EnableSource.USER);
            // The delegate is attached even when the extension is disabled; its onConnect is what
            // fills the static port.
            installed.setMessageDelegate(messageDelegate, "browser");
        });
    }

    // The stored DoH and tracking choices, applied to the runtime settings.
    public void applyChoices(SharedPreferences prefs, Resources resources) {
        GeckoRuntimeSettings settings = runtime.getSettings();
        boolean doh = prefs.getBoolean(P + "doh.switch", false);
        // DoH on selects TRR_MODE_FIRST and off selects TRR_MODE_OFF; the URI is set only when on,
        // so turning DoH off leaves the previous URI in place.
        settings.setTrustedRecursiveResolverMode(doh ? GeckoRuntimeSettings.TRR_MODE_FIRST : GeckoRuntimeSettings.TRR_MODE_OFF);
        if (doh)
            settings.setTrustedRecursiveResolverUri(resources.getStringArray(R.array.settings_doh_uris)[Integer.parseInt(prefs.getString(P + "doh", Defaults.DEFAULT_DOH))]);
        // One tracking value, default "1", sets both the protection level and the anti-tracking
        // mode: 0 gives NONE, 1 gives DEFAULT, any other number gives STRICT.
        int tracking = Integer.parseInt(prefs.getString(P + "tracking", "1"));
        settings.getContentBlocking().setEnhancedTrackingProtectionLevel(tracking)
                .setAntiTracking(tracking == 0 ? ContentBlocking.AntiTracking.NONE
                        : tracking == 1 ? ContentBlocking.AntiTracking.DEFAULT : ContentBlocking.AntiTracking.STRICT);
    }
}
