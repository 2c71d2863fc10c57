package gecko;

import android.content.Context;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.WebExtension;

public class GeckoRuntimeHolder {
    public static WebExtension.Port port;

    public final GeckoRuntime runtime;

    public WebExtension extension;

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
