/*
 * Reads archived tab states through the shared session store's archive DAO and exposes them as a
 * stream. The map step returns each list as it is, so rows pass through unchanged.
 */
package viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import java.util.List;

import models.ArchivedTabState;

import sessions.SessionStore;

import tabstate.DefaultSessionStore;

public class TabArchiveViewModel extends ViewModel {
    public final SessionStore repository = DefaultSessionStore.instance;

    public final LiveData<List<ArchivedTabState>> archivedTabs =
            Transformations.map(repository.database.tabStateArchivedDao().getAll(), rows -> rows);
}
