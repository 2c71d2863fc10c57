package gecko;

/** Holds the app's prompt registry, set by App at start-up. */
public final class PromptRegistryProvider {

    public static PromptRegistry INSTANCE;

    // The same registry under the other name its callers read.
    public static PromptRegistry queue;

    public static void set(PromptRegistry registry) {
        INSTANCE = queue = registry;
    }
}
