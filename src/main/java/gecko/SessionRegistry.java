/*
 * Finds a GeckoTab by its TabInfo id in TabManager's tab list.
 */
package gecko;

import tabs.TabManager;

public class SessionRegistry {
    public static SessionRegistry instance;

    public final TabManager tabManager;

    public SessionRegistry(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    public GeckoTab getSessionHolder(int id) {
        // Locks the tab list itself while scanning; returns the first match, or null if there is
        // none.
        synchronized (tabManager.tabs) {
            for (GeckoTab tab : tabManager.tabs) {
                if (tab.info.id == id)
                    return tab;
            }
        }
        return null;
    }
}
