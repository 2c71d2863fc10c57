/*
 * Archives and removes tabs unused for more than seven days. It gathers candidates while holding
 * the tab list's lock, archives their info through the tab manager's store on the calling thread,
 * then posts removal, change notification and saving to the main thread. Only id 0 does this.
 */
package core;

import android.os.Handler;
import android.os.Looper;

import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.TabInfo;

import tabs.TabManager;

public class ClearTabsTask implements Runnable {
    /**
     * Seven days, or 604,800,000 milliseconds.
     */
    public static final long MAX_AGE = TimeUnit.DAYS.toMillis(7);

    public final TabManager tabManager;

    public final int id;

    public ClearTabsTask(TabManager tabManager, int id) {
        this.tabManager = tabManager;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 0)
            archiveOldTabs();
    }

    private void archiveOldTabs() {
        long usedBefore = System.currentTimeMillis() - MAX_AGE;
        GeckoTab current = tabManager.getCurrentTab();
        final List<GeckoTab> old = new ArrayList<>();
        List<TabInfo> infos = new ArrayList<>();
        synchronized (tabManager.tabs) {
            for (GeckoTab tab : tabManager.tabs) {
                // The current tab is always kept however old it is; another tab last used eight
                // days ago qualifies, since its timestamp falls below now minus seven days.
                if (tab != current && tab.info.timestamp < usedBefore) {
                    old.add(tab);
                    infos.add(tab.info);
                }
            }
        }
        // With nothing to archive, nothing is written and nothing is posted.
        if (old.isEmpty())
            return;
        // Archiving comes before removal so each tab's info is stored before the tab leaves the
        // list.
        tabManager.store.archive(infos);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GeckoTab tab : old)
                tabManager.removeTab(tab);
            tabManager.notifyTabsChanged();
            tabManager.saveTabs();
        });
    }
}
