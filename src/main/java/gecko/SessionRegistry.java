package gecko;

import tabs.TabManager;

/** Finds an open tab by its TabInfo.id, the id screens are given for a tab. */
public class SessionRegistry {

    // The app's registry, also held by SessionRegistryProvider.
    public static SessionRegistry instance;

    public final TabManager tabManager;

    public SessionRegistry(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    /** The open tab with this id, or null once it is closed. */
    public GeckoTab getSessionHolder(int id) {
        synchronized (tabManager.tabs) {
            for (GeckoTab tab : tabManager.tabs) {
                if (tab.info.id == id)
                    return tab;
            }
        }
        return null;
    }
}
