/*
 * Checks the two tab background jobs against the shared tab manager and session store. Tabs are
 * added with back-dated last-use times and a job service is started directly. What the store kept
 * is read back by building a fresh TabManager from the store.
 */
package com.belvetia.firedown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import providers.TabManagerProvider;

import tabs.TabManager;

import tabstate.DefaultSessionStore;

@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
    private static void openTab(String url, long daysUnused) {
        TabInfo info = new TabInfo();
        info.url = url;
        // Back-dates the timestamp; for example, 30 days gives now minus 2,592,000,000 ms.
        info.timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysUnused);
        TabManagerProvider.INSTANCE.addTab(new GeckoTab(info));
    }

    private static List<String> restoredUrls() {
        List<String> urls = new ArrayList<>();
        for (GeckoTab tab : new TabManager(DefaultSessionStore.instance).tabs)
            urls.add(tab.info.getUrl());
        return urls;
    }

    @Test
    public void saveJobKeepsTheOpenTabsForTheNextStart() {
        openTab("https://one.example/", 0);
        openTab("https://two.example/", 3);

        // onStartJob returning false means the save finished inside the call, with no later
        // jobFinished expected.
        assertFalse(Robolectric.buildService(TabsJobService.class).create().get().onStartJob(null));

        assertEquals(List.of("https://one.example/", "https://two.example/"), restoredUrls());
    }

    @Test
    public void archiveJobMovesOldTabsToTheTabstateTable() throws Exception {
        openTab("https://old.example/", 30);
        openTab("https://recent.example/", 1);

        TabsArchiveJobService service = Robolectric.buildService(TabsArchiveJobService.class).create().get();
        // Returning true means the archive work continues in the background. Waiting on an empty
        // task submitted to the tab manager's executor lets work queued there run before the test
        // checks that the job reported finished.
        assertTrue(service.onStartJob(null));
        TabManagerProvider.INSTANCE.executor.submit(() -> { }).get();
        assertTrue(shadowOf(service).getIsJobFinished());
        shadowOf(getMainLooper()).idle();

        // Only the 1-day-old tab is restored; the 30-day-old tab must be the single row of the
        // tabstate table.
        assertEquals(List.of("https://recent.example/"), restoredUrls());
        try (Cursor rows = DefaultSessionStore.instance.database.query("SELECT file_url FROM tabstate", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("https://old.example/", rows.getString(0));
        }
    }
}
