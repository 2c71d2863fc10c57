/*
 * Holds one shared TabEvents, created along with the class; the private constructor prevents
 * instances.
 */
package gecko;

public final class TabEventsHolder {
    public static final TabEvents instance = new TabEvents();

    private TabEventsHolder() {
    }
}
