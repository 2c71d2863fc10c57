/*
 * Static holder exposing one TabManager under three field names; set keeps them identical, and
 * getInstance returns it or null before set.
 */
package providers;

import tabs.TabManager;

public final class TabManagerProvider {
    public static TabManager INSTANCE;

    public static TabManager tabManager;

    public static TabManager instance;

    public static TabManager getInstance() {
        return INSTANCE;
    }

    public static void set(TabManager manager) {
        INSTANCE = tabManager = instance = manager;
    }
}
