/*
 * Static slots for reaching the runtime holder; set writes the same holder into all three fields
 * in one step.
 */
package gecko;

public final class GeckoRuntimeProvider {
    public static GeckoRuntimeHolder INSTANCE;

    public static GeckoRuntimeHolder session;

    public static GeckoRuntimeHolder instance;

    public static void set(GeckoRuntimeHolder holder) {
        INSTANCE = session = instance = holder;
    }
}
