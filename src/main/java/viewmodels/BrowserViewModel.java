/*
 * Connects the shared tab manager to the browser screen. The nested repository mirrors the
 * manager's tab list into its own stream. An observer on the events stream handles open-session
 * events: it selects each tab whose id matches the event and republishes the tab list.
 */
package viewmodels;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;

import models.ItemEvent;

import providers.TabManagerProvider;

import tabs.TabManager;

public class BrowserViewModel extends ViewModel {
    public static class Repository {
        public final TabManager tabManager = TabManagerProvider.INSTANCE;

        public final MediatorLiveData<List<GeckoTab>> tabsLiveData = new MediatorLiveData<>();

        public Repository() {
            // Forwards each list the manager publishes, unchanged; load asks the manager to
            // publish again.
            tabsLiveData.addSource(tabManager.tabsLiveData, tabsLiveData::setValue);
        }

        public void load() {
            tabManager.notifyTabsChanged();
        }
    }

    public final Repository repository = new Repository();

    public final MediatorLiveData<ItemEvent> events = new MediatorLiveData<>();

    private final Observer<ItemEvent> openSession = event -> {
        if (event == null || !"com.mom.firedown.open.session".equals(event.action))
            return;
        // Iterates over a copy, so the loop does not walk the manager's live list while tabs are
        // being selected.
        for (GeckoTab tab : new ArrayList<>(repository.tabManager.tabs)) {
            if (tab.info.id == event.id) {
                repository.tabManager.selectTab(tab);
                repository.tabManager.notifyTabsChanged();
            }
        }
    };

    public BrowserViewModel() {
        // Uses observeForever because a view model has no lifecycle owner; onCleared removes the
        // observer so it does not outlive this object.
        events.observeForever(openSession);
    }

    @Override
    protected void onCleared() {
        events.removeObserver(openSession);
    }
}
