/*
 * Wraps a TabManager so the tab list screen can observe its tabs and close some or all of them.
 * Every change ends with notifyTabsChanged, so observers of tabsLiveData receive the new list.
 */
package tabs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import gecko.GeckoTab;
import gecko.TabEventsHolder;

import java.util.ArrayList;
import java.util.List;

import models.TabModel;

public class TabsRepository {
    public final TabManager tabManager;

    public final LiveData<List<GeckoTab>> tabs;

    public TabsRepository(TabManager tabManager) {
        this.tabManager = tabManager;
        tabs = Transformations.map(tabManager.tabsLiveData, list -> list);
    }

    public void refresh() {
        tabManager.notifyTabsChanged();
    }

    public void closeTabs(List<? extends TabModel> models) {
        // The loop runs over a copy because removeTab changes tabManager.tabs while it runs. A
        // null models list closes every tab.
        for (GeckoTab tab : new ArrayList<>(tabManager.tabs)) {
            if (models == null || contains(models, tab.info.id))
                tabManager.removeTab(tab);
        }
        tabManager.notifyTabsChanged();
        TabEventsHolder.instance.notifyTabRemoved();
    }

    private static boolean contains(List<? extends TabModel> models, int id) {
        for (TabModel model : models) {
            if (model.id == id)
                return true;
        }
        return false;
    }
}
