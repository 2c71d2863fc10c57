package gecko;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.belvetia.firedown.phone.ui.SettingsChoiceDialogFragment;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import ui.Defaults;

public class GeckoRuntimeHolder {
    private static final String P = "com.belvetia.firedown.preferences.browser.";

    public static WebExtension.Port port;

    public final GeckoRuntime runtime;

    public WebExtension extension;

    public static final class MessageDelegate implements WebExtension.MessageDelegate {
        public static final class Navigation {
            public boolean userInitiated;
        }

        public final Navigation navigation = new Navigation();

        @Override
        public void onConnect(WebExtension.Port connected) {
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
        settings.setJavaScriptEnabled(!prefs.getBoolean(P + "block.javascript", true));
        String cookies = prefs.getString(P + "cookies", Defaults.DEFAULT_VALUE);
        settings.getContentBlocking().setCookieBehavior(cookies.matches("[1235]") ? Integer.parseInt(cookies) : 4);
        SettingsChoiceDialogFragment.apply(prefs, context.getResources(), settings);
        // The bundled ad-blocking extension; its native port carries the WebRTC switch.
        runtime.getWebExtensionController().installBuiltIn("resource://android/assets/ads/").accept(installed -> {
            extension = installed;
            if (!prefs.getBoolean(P + "block.ads", true))
                runtime.getWebExtensionController().disable(installed, WebExtensionController.EnableSource.USER);
            installed.setMessageDelegate(messageDelegate, "browser");
        });
    }
}
