package gecko;

/** Holds the app's runtime holder, set by App at start-up. */
public final class GeckoRuntimeProvider {

    public static GeckoRuntimeHolder INSTANCE;

    // The same holder under the other names its callers read.
    public static GeckoRuntimeHolder session;

    public static GeckoRuntimeHolder instance;

    public static void set(GeckoRuntimeHolder holder) {
        INSTANCE = session = instance = holder;
    }
}
