package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;

import java.util.List;

import models.ArchivedTabState;

import sessions.SessionStore;

import tabstate.DefaultSessionStore;

/** The archived tabs, newest first, read again after each change. */
public class TabArchiveViewModel extends ViewModel {

    public final SessionStore repository = DefaultSessionStore.instance;

    public final S_2<List<ArchivedTabState>> archivedTabs =
            e0_2.i(repository.database.tabStateArchivedDao().getAll(), rows -> rows);
}
