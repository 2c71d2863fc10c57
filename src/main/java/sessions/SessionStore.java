package sessions;

import com.belvetia.firedown.database.TabStateArchivedDatabase;

import dao.TabStateArchivedDao;

import gecko.GeckoTab;

import java.util.List;

import models.ArchivedTabState;
import models.TabInfo;
import models.TabModel;

import providers.TabManagerProvider;

/**
 * Where tabs are kept between starts of the app: the open tabs (save, load) and the archived
 * ones, in the tabstate table of database.
 */
public abstract class SessionStore {

    public final TabStateArchivedDatabase database;

    protected SessionStore(TabStateArchivedDatabase database) {
        this.database = database;
    }

    /** Replaces the saved open tabs with these. */
    public abstract void save(List<TabInfo> tabs);

    /** The open tabs saved last, in their order; empty when none were. */
    public abstract List<TabInfo> load();

    /** The open tab the model shows; null when it is closed. */
    public GeckoTab getSession(TabModel model) {
        synchronized (TabManagerProvider.INSTANCE.tabs) {
            for (GeckoTab tab : TabManagerProvider.INSTANCE.tabs) {
                if (tab.info.id == model.id)
                    return tab;
            }
        }
        return null;
    }

    /** Drops the tab from the open tabs and posts the new list. */
    public void removeSession(GeckoTab tab) {
        TabManagerProvider.INSTANCE.removeTab(tab);
        TabManagerProvider.INSTANCE.notifyTabsChanged();
    }

    /** Adds the tabs to the tabstate table, dated now. Not on the main thread. */
    public void archive(List<TabInfo> tabs) {
        TabStateArchivedDao dao = database.tabStateArchivedDao();
        long now = System.currentTimeMillis();
        for (TabInfo info : tabs) {
            ArchivedTabState state = new ArchivedTabState(info.sessionId);
            state.title = info.title;
            state.url = info.getUrl();
            state.date = now;
            dao.insert(state);
        }
    }
}
