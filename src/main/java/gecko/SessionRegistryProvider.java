/*
 * set publishes one registry to both INSTANCE and SessionRegistry.instance.
 */
package gecko;

public final class SessionRegistryProvider {
    public static SessionRegistry INSTANCE;

    public static void set(SessionRegistry registry) {
        INSTANCE = SessionRegistry.instance = registry;
    }
}
