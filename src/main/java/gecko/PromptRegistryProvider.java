/*
 * Static access to a PromptRegistry; set stores the same registry in INSTANCE and in queue.
 */
package gecko;

public final class PromptRegistryProvider {
    public static PromptRegistry INSTANCE;

    public static PromptRegistry queue;

    public static void set(PromptRegistry registry) {
        INSTANCE = queue = registry;
    }
}
