/*
 * Watches navigation back-stack entries. One constructor form listens for a delete confirmation
 * stored in an entry's saved state, and the other removes a paired observer from an entry once
 * that entry is destroyed. The confirmation key is removed before the delete is queued, so a later
 * check finds nothing to act on.
 */
package observers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import com.belvetia.firedown.R;
import com.belvetia.firedown.database.LoginsDatabase_Impl;
import com.belvetia.firedown.settings.LoginEditFragment;

import dao.LoginsDao;

import executors.RoomExecutor;

import utils.NavigationUtils;

import v4.LoginAction;

/**
 * The merged back-stack entry observer: 5 and 9 are a screen's watcher (nothing to do yet), 6, 10 and 12 drop that
 * watcher with the entry, 11 deletes the edited login once its delete dialog confirms.
 */
public class EntryObserver implements LifecycleEventObserver {
    /**
     * Saved-state key under which the confirmation is placed; any non-null value counts as
     * confirmed.
     */
    public static final String DELETE = "com.mom.firedown.item.delete";

    private final int id;

    private final Fragment fragment;

    private final NavBackStackEntry entry;

    private final EntryObserver observer;

    public EntryObserver(int id, Fragment fragment, NavBackStackEntry entry) {
        this.id = id;
        this.fragment = fragment;
        this.entry = entry;
        this.observer = null;
        // Must run after the fragment's view exists, because getViewLifecycleOwner throws
        // otherwise; the subscription then ends with that view's lifecycle.
        if (id == 11)
            entry.getSavedStateHandle().getLiveData(DELETE).observe(fragment.getViewLifecycleOwner(), value -> deleteIfConfirmed());
    }

    public EntryObserver(NavBackStackEntry entry, EntryObserver observer, int id) {
        this.id = id;
        this.fragment = null;
        this.entry = entry;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Removal targets the entry's own lifecycle, so the paired observer must have been added
        // to that same entry to be detached.
        if ((id == 6 || id == 10 || id == 12) && event == Lifecycle.Event.ON_DESTROY)
            entry.getLifecycle().removeObserver(observer);
        else if (id == 11 && event == Lifecycle.Event.ON_RESUME)
            deleteIfConfirmed();
    }

    private void deleteIfConfirmed() {
        // A null value, including a key that was never set, means there is nothing to do.
        if (entry.getSavedStateHandle().getLiveData(DELETE).getValue() != null) {
            entry.getSavedStateHandle().remove(DELETE);
            // The cast assumes the first constructor was given a LoginEditFragment; any other
            // fragment fails here.
            LoginEditFragment edit = (LoginEditFragment) fragment;
            LoginsDao dao = edit.loginsStore.database.loginsDao();
            // The delete is handed to RoomExecutor as a LoginAction built with 1, and the
            // navigation pop to detailNav below runs at once without waiting for it.
            RoomExecutor.execute((LoginsDatabase_Impl) dao.database, new LoginAction(dao, edit.login, 1));
            NavigationUtils.popBackStack(edit.navHost, R.id.detailNav);
        }
    }
}
