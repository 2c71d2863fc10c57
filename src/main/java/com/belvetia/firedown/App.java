/*
 * The Application class, which creates the app-wide singletons once per process and stores them in
 * static holders that the rest of the code reads. onCreate records the instance and the
 * application context, then calls init. The order in init follows the dependencies between these
 * objects: the session store comes before the tab manager that uses it, and the tab manager before
 * the session registry. The history store likewise comes before the history manager, which is
 * built from its DAO. WorkManager gets a default configuration through Configuration.Provider.
 */
package com.belvetia.firedown;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import bookmarks.BookmarkStore;

import core.HistoryStore;

import data.DataHandler;
import data.LoginsRepository;
import data.LoginsRepositoryHolder;
import data.TrackingPermissionsHolder;

import data.HistoryHolder;
import data.HistoryManager;

import di.ServiceLocator;

import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;
import gecko.PromptRegistry;
import gecko.PromptRegistryProvider;
import gecko.SessionRegistry;
import gecko.SessionRegistryProvider;

import providers.BookmarkStoreProvider;
import providers.SearchSettingsProvider;
import providers.TabManagerProvider;

import settings.DownloadSettings;
import settings.SearchSettings;

import tabs.TabManager;

import widgets.SortSettings;

import tabstate.DefaultSessionStore;

import v4.TrackingPermissionsCache;

import viewmodels.AutoCompleteViewModel;

public class App extends Application implements Configuration.Provider {
    public static App instance;

    /**
     * appContext and context are always given the same application context.
     */
    public static Context appContext;

    public static Context context;

    /**
     * Guards init so the singletons are built only once, even when init is called again.
     */
    private boolean started;

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = context = getApplicationContext();
        init();
    }

    /**
     * The method is synchronized and static, so concurrent calls can't both get past the started
     * check. It reads instance, so it must only run after onCreate has set it, or it throws a
     * NullPointerException.
     */
    public static synchronized void init() {
        App app = instance;
        if (app.started)
            return;
        // The flag is set before any construction, so a failing constructor is not retried by a
        // later call.
        app.started = true;
        GeckoRuntimeProvider.set(new GeckoRuntimeHolder(app));
        SearchSettingsProvider.set(new SearchSettings(app));
        DefaultSessionStore.instance = new DefaultSessionStore(app);
        TabManager tabManager = new TabManager(DefaultSessionStore.instance);
        TabManagerProvider.set(tabManager);
        SessionRegistryProvider.set(new SessionRegistry(tabManager));
        PromptRegistryProvider.set(new PromptRegistry());
        HistoryHolder.instance = new HistoryStore(app);
        // Needs HistoryHolder.instance from the line above, since it takes that store's DAO.
        HistoryManager.instance = new HistoryManager(HistoryHolder.instance.database.webHistoryDao());
        BookmarkStoreProvider.INSTANCE = new BookmarkStore(app);
        ServiceLocator.dataHandler = new DataHandler(app);
        DownloadSettings.sortSettings = new SortSettings(app);
        TrackingPermissionsHolder.instance = new TrackingPermissionsCache(app);
        LoginsRepositoryHolder.instance = new LoginsRepository(app);
        AutoCompleteViewModel.Repository.open(app);
    }
}
