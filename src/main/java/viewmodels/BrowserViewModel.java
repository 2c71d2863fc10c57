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

public class BrowserViewModel extends ViewModel {
    public static class Repository {
        public final TabManager tabManager = TabManagerProvider.INSTANCE;

        public final S_2<List<GeckoTab>> tabsLiveData = new S_2<>();

        public Repository() {
            tabsLiveData.addSource(tabManager.tabsLiveData, tabsLiveData::setValue);
        }

        public void load() {
            tabManager.notifyTabsChanged();
        }
    }

    public final Repository repository = new Repository();

    public final S_2<ItemEvent> events = new S_2<>();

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
