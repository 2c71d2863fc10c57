package observers;

import androidx.annotation.NonNull;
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

public class NavigationCallbacks implements LifecycleEventObserver {
    public static final String DELETE = "com.mom.firedown.item.delete";

    private final int id;

    private final LoginEditFragment fragment;

    private final NavBackStackEntry entry;

    private final NavigationCallbacks observer;

    public NavigationCallbacks(int id, LoginEditFragment fragment, NavBackStackEntry entry) {
        this.id = id;
        this.fragment = fragment;
        this.entry = entry;
        this.observer = null;
        entry.getSavedStateHandle().getLiveData(DELETE).observe(fragment.getViewLifecycleOwner(), value -> deleteIfConfirmed());
    }

    public NavigationCallbacks(NavBackStackEntry entry, NavigationCallbacks observer, int id) {
        this.id = id;
        this.fragment = null;
        this.entry = entry;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (id == 12) {
            if (event == Lifecycle.Event.ON_DESTROY)
                entry.getLifecycle().removeObserver(observer);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            deleteIfConfirmed();
        }
    }

    private void deleteIfConfirmed() {
        if (entry.getSavedStateHandle().getLiveData(DELETE).getValue() != null) {
            entry.getSavedStateHandle().remove(DELETE);
            LoginsDao dao = fragment.loginsStore.database.loginsDao();
            RoomExecutor.execute((LoginsDatabase_Impl) dao.database, new LoginAction(dao, fragment.login, 1));
            NavigationUtils.popBackStack(fragment.navHost, R.id.detailNav);
        }
    }
}
