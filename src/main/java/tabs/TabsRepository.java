package tabs;

import androidx.lifecycle.S_2;
import androidx.lifecycle.e0_2;

import gecko.GeckoTab;
import gecko.TabEventsHolder;

import java.util.ArrayList;
import java.util.List;

import models.TabModel;

/** The open tabs for the tab lists: tabs follows the manager's list, refresh() posts it again. */
public class TabsRepository {

    public final TabManager tabManager;

    public final S_2<List<GeckoTab>> tabs;

    public TabsRepository(TabManager tabManager) {
        this.tabManager = tabManager;
        tabs = e0_2.i(tabManager.tabsLiveData, list -> list);
    }

    public void refresh() {
        tabManager.notifyTabsChanged();
    }

    /** Closes the tabs of these models, or every tab when models is null. */
    public void closeTabs(List<? extends TabModel> models) {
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
