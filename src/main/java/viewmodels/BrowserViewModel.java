package viewmodels;

import androidx.lifecycle.Observer;
import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;

import models.ItemEvent;

import providers.TabManagerProvider;

import tabs.TabManager;

/** The open tabs as the browser screen follows them, and the events the sheets send it. */
public class BrowserViewModel extends ViewModel {

    public static class Repository {

        public final TabManager tabManager = TabManagerProvider.INSTANCE;

        public final S_2<List<GeckoTab>> tabsLiveData = new S_2<>();

        public Repository() {
            tabsLiveData.addSource(tabManager.tabsLiveData, tabsLiveData::setValue);
        }

        /** Posts the tab list once more, so its observers start from it. */
        public void load() {
            tabManager.notifyTabsChanged();
        }
    }

    public final Repository repository = new Repository();

    public final S_2<ItemEvent> events = new S_2<>();

    // A tab picked in a tabs sheet becomes the current one; the browser follows the tab list.
    private final Observer<ItemEvent> openSession = event -> {
        if (event == null || !"com.mom.firedown.open.session".equals(event.action))
            return;
        for (GeckoTab tab : new ArrayList<>(repository.tabManager.tabs)) {
            if (tab.info.id == event.id) {
                repository.tabManager.selectTab(tab);
                repository.tabManager.notifyTabsChanged();
            }
        }
    };

    public BrowserViewModel() {
        events.observeForever(openSession);
    }

    @Override
    protected void onCleared() {
        events.removeObserver(openSession);
    }
}
