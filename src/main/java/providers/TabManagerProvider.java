package providers;

import tabs.TabManager;

/** Holds the app's tab manager, set by App at start-up. */
public final class TabManagerProvider {

    public static TabManager INSTANCE;

    // The same manager under the other names its callers read.
    public static TabManager tabManager;

    public static TabManager instance;

    public static TabManager getInstance() {
        return INSTANCE;
    }

    public static void set(TabManager manager) {
        INSTANCE = tabManager = instance = manager;
    }
}
