/*
 * Holds the open browser tabs and tracks the current one. The constructor restores tabs from the
 * SessionStore. The add, remove and select methods change the list under its own lock,
 * notifyTabsChanged publishes a copy through LiveData, and saveTabs writes each tab's info back to
 * the store. currentTab is volatile so other threads read the latest choice without taking the
 * lock.
 */
package tabs;

import androidx.lifecycle.MutableLiveData;

import gecko.GeckoTab;

import helpers.SynchronizedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import models.TabInfo;

import org.mozilla.geckoview.GeckoSession;

import sessions.SessionStore;

public class TabManager {
    public final SynchronizedList<GeckoTab> tabs = new SynchronizedList<>();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final SessionStore store;

    public final MutableLiveData<List<GeckoTab>> tabsLiveData = new MutableLiveData<>();

    private volatile GeckoTab currentTab;

    public TabManager(SessionStore store) {
        this.store = store;
        for (TabInfo info : store.load()) {
            GeckoTab tab = new GeckoTab(info);
            tabs.add(tab);
            // The tab with the greatest timestamp becomes current, with ties going to the later
            // tab. Timestamps 5, 9, 9 select the third. An empty store leaves currentTab null.
            if (currentTab == null || info.timestamp >= currentTab.info.timestamp)
                currentTab = tab;
        }
    }

    public GeckoTab getCurrentTab() {
        return currentTab;
    }

    public GeckoTab getCurrentSession() {
        // Returns the same tab as getCurrentTab.
        return currentTab;
    }

    public GeckoTab getTab(GeckoSession session) {
        synchronized (tabs) {
            for (GeckoTab tab : tabs) {
                // Compares by reference, so only the exact session object matches.
                if (tab.session == session)
                    return tab;
            }
        }
        return null;
    }

    public void addTab(GeckoTab tab) {
        synchronized (tabs) {
            // Checked under the lock, so the same tab is never added twice even when threads race.
            if (!tabs.contains(tab))
                tabs.add(tab);
        }
    }

    public void removeTab(GeckoTab tab) {
        synchronized (tabs) {
            tabs.remove(tab);
            if (currentTab == tab)
                currentTab = tabs.isEmpty() ? null : tabs.lastElement();
        }
        // The session is closed outside the lock, and only if it is still open.
        if (tab.session != null && tab.session.isOpen())
            tab.session.close();
    }

    public void selectTab(GeckoTab tab) {
        if (tab == null)
            return;
        currentTab = tab;
        tab.setActive(true);
    }

    public void setActiveTab(GeckoTab tab) {
        synchronized (tabs) {
            for (GeckoTab other : tabs) {
                // Every other tab's session is set inactive before the new one is activated.
                if (other != tab && other.session != null)
                    other.session.setActive(false);
            }
        }
        currentTab = tab;
        tab.setActive(true);
    }

    public void notifyTabsChanged() {
        // postValue can be called from any thread. The copy is a snapshot, so observers never
        // iterate the live list.
        tabsLiveData.postValue(new ArrayList<>(tabs));
    }

    public void closeAllTabs() {
        // Iterates over a copy because removeTab changes tabs. Observers are notified once, after
        // all tabs are gone.
        List<GeckoTab> closed = new ArrayList<>(tabs);
        for (GeckoTab tab : closed)
            removeTab(tab);
        notifyTabsChanged();
    }

    public void saveTabs() {
        List<TabInfo> infos = new ArrayList<>();
        // Infos are collected under the lock, and the possibly slow store write runs after the
        // lock is released.
        synchronized (tabs) {
            for (GeckoTab tab : tabs)
                infos.add(tab.info);
        }
        store.save(infos);
    }
}
