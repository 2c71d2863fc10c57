package sessions;

import com.belvetia.firedown.database.TabStateArchivedDatabase;

import dao.TabStateArchivedDao;

import java.util.List;

import models.ArchivedTabState;
import models.TabInfo;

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
