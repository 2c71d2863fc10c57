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

/**
 * The open tabs and which one is current. It starts with the tabs the store saved last, and
 * saveTabs() writes them back. Tabs are changed on the main thread; executor runs the tab work
 * that must not (ClearTabsTask).
 */
public class TabManager {

    public final SynchronizedList<GeckoTab> tabs = new SynchronizedList<>();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final SessionStore store;

    // A copy of the tab list, posted by notifyTabsChanged().
    public final MutableLiveData<List<GeckoTab>> tabsLiveData = new MutableLiveData<>();

    private volatile GeckoTab currentTab;

    public TabManager(SessionStore store) {
        this.store = store;
        for (TabInfo info : store.load()) {
            GeckoTab tab = new GeckoTab(info);
            tabs.add(tab);
            // The tab used last was the current one.
            if (currentTab == null || info.timestamp >= currentTab.info.timestamp)
                currentTab = tab;
        }
    }

    public GeckoTab getCurrentTab() {
        return currentTab;
    }

    // The same, under the name the login sheet reads.
    public GeckoTab getCurrentSession() {
        return currentTab;
    }

    /** The tab showing the session, or null. */
    public GeckoTab getTab(GeckoSession session) {
        synchronized (tabs) {
            for (GeckoTab tab : tabs) {
                if (tab.session == session)
                    return tab;
            }
        }
        return null;
    }

    public void addTab(GeckoTab tab) {
        synchronized (tabs) {
            if (!tabs.contains(tab))
                tabs.add(tab);
        }
    }

    /** Closes the tab's session and drops the tab; when it was current, the last tab is. */
    public void removeTab(GeckoTab tab) {
        synchronized (tabs) {
            tabs.remove(tab);
            if (currentTab == tab)
                currentTab = tabs.isEmpty() ? null : tabs.lastElement();
        }
        if (tab.session != null && tab.session.isOpen())
            tab.session.close();
    }

    /** Makes the tab current and active again; null leaves everything as it is. */
    public void selectTab(GeckoTab tab) {
        if (tab == null)
            return;
        currentTab = tab;
        tab.setActive(true);
    }

    /** Makes the tab current and its session the only active one. */
    public void setActiveTab(GeckoTab tab) {
        synchronized (tabs) {
            for (GeckoTab other : tabs) {
                if (other != tab && other.session != null)
                    other.session.setActive(false);
            }
        }
        currentTab = tab;
        tab.setActive(true);
    }

    public void notifyTabsChanged() {
        tabsLiveData.postValue(new ArrayList<>(tabs));
    }

    public void closeAllTabs() {
        List<GeckoTab> closed = new ArrayList<>(tabs);
        for (GeckoTab tab : closed)
            removeTab(tab);
        notifyTabsChanged();
    }

    /** Stores the open tabs, so that the next start of the app gets them back. */
    public void saveTabs() {
        List<TabInfo> infos = new ArrayList<>();
        synchronized (tabs) {
            for (GeckoTab tab : tabs)
                infos.add(tab.info);
        }
        store.save(infos);
    }
}
