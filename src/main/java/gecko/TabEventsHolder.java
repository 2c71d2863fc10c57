package gecko;

/** The app's one TabEvents. */
public final class TabEventsHolder {

    public static final TabEvents instance = new TabEvents();

    private TabEventsHolder() {
    }
}
