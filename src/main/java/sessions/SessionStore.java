/*
 * Base for tab persistence. Subclasses supply save and load, and this class adds lookup and
 * removal against the shared tab list in TabManagerProvider.INSTANCE, plus archiving of tab
 * snapshots into the archived-tab database.
 */
package sessions;

import com.belvetia.firedown.database.TabStateArchivedDatabase;

import dao.TabStateArchivedDao;

import gecko.GeckoTab;

import java.util.List;

import models.ArchivedTabState;
import models.TabInfo;
import models.TabModel;

import providers.TabManagerProvider;

public abstract class SessionStore {
    public final TabStateArchivedDatabase database;

    protected SessionStore(TabStateArchivedDatabase database) {
        this.database = database;
    }

    public abstract void save(List<TabInfo> tabs);

    public abstract List<TabInfo> load();

    /**
     * Matches on info.id while holding the shared list's lock, so it will not iterate during a
     * concurrent change. Returns the first match, or null when no tab has that id.
     */
    public GeckoTab getSession(TabModel model) {
        synchronized (TabManagerProvider.INSTANCE.tabs) {
            for (GeckoTab tab : TabManagerProvider.INSTANCE.tabs) {
                if (tab.info.id == model.id)
                    return tab;
            }
        }
        return null;
    }

    public void removeSession(GeckoTab tab) {
        // The tab is removed first and observers are notified afterwards, so they see the list
        // without it.
        TabManagerProvider.INSTANCE.removeTab(tab);
        TabManagerProvider.INSTANCE.notifyTabsChanged();
    }

    public void archive(List<TabInfo> tabs) {
        TabStateArchivedDao dao = database.tabStateArchivedDao();
        // One timestamp is taken for the whole batch, so every tab archived in this call gets the
        // same date.
        long now = System.currentTimeMillis();
        for (TabInfo info : tabs) {
            ArchivedTabState state = new ArchivedTabState(info.sessionId);
            state.title = info.title;
            state.url = info.getUrl();
            state.date = now;
            // Inserts one row per tab, in list order, keyed by the tab's session id. An empty list
            // writes nothing.
            dao.insert(state);
        }
    }
}
