package gecko;

import android.content.Context;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.WebExtension;

/** The app's started GeckoRuntime, with the bundled web extension once it is installed. */
public class GeckoRuntimeHolder {

    // The bundled extension's port, once the extension connects.
    public static WebExtension.Port port;

    public final GeckoRuntime runtime;

    // Null until the extension is installed.
    public WebExtension extension;

    /** The extension's messages; navigation.userInitiated marks a load the user asked for. */
    public static final class MessageDelegate implements WebExtension.MessageDelegate {
        public static final class Navigation {
            public boolean userInitiated;
        }

        public final Navigation navigation = new Navigation();
    }

    public final MessageDelegate messageDelegate = new MessageDelegate();

    public GeckoRuntimeHolder(Context context) {
        runtime = GeckoRuntime.create(context, new GeckoRuntimeSettings.Builder().build());
    }
}
