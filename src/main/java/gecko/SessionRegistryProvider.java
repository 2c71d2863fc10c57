package gecko;

/** Holds the app's session registry, set by App at start-up. */
public final class SessionRegistryProvider {

    public static SessionRegistry INSTANCE;

    public static void set(SessionRegistry registry) {
        INSTANCE = SessionRegistry.instance = registry;
    }
}
