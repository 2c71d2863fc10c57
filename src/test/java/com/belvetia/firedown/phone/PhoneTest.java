/*
 * Checks how outside intents reach PhoneActivity, and what PhoneActivity does on launch, on a new
 * intent and on teardown. forward runs IntentActivity on an intent and returns the intent it
 * starts, and phone feeds that intent into a fully set up PhoneActivity, so a test can check both
 * the translation and its effect in the browser. shown ties the tab manager's current tab to the
 * session shown by the browser fragment, and search builds the address expected for typed or
 * selected text from the configured search format. Several tests read shared singletons such as
 * TabManagerProvider, GeckoRuntimeProvider and the static RunnableManager.isRunning, and the last
 * test resets that flag in a finally block.
 */
package com.belvetia.firedown.phone;

import static android.content.Intent.ACTION_APP_ERROR;
import static android.content.Intent.ACTION_PROCESS_TEXT;
import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.EXTRA_PROCESS_TEXT;
import static android.content.Intent.EXTRA_TEXT;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.IntentActivity;
import com.belvetia.firedown.R;
import com.belvetia.firedown.TabsArchiveJobService;
import com.belvetia.firedown.TabsJobService;
import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import delegates.SessionDelegate;

import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoRuntime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowProcess;

import providers.SearchSettingsProvider;
import providers.TabManagerProvider;

import tabs.TabManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * IntentActivity must finish at once and start exactly PhoneActivity with SINGLE_TOP and
     * NEW_TASK and no other flags. The started intent is returned so the test can check what it
     * carries.
     */
    private static Intent forward(Intent intent) {
        IntentActivity activity = Robolectric.buildActivity(IntentActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        return next;
    }

    /**
     * A null intent means a normal launch and is replaced by the package's launch intent. After
     * setup the main looper is idled so that navigation and posted work have settled before the
     * test looks at anything.
     */
    private static ActivityController<PhoneActivity> phone(Intent intent) {
        if (intent == null)
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<PhoneActivity> controller = Robolectric.buildActivity(PhoneActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static NavController nav(PhoneActivity activity) {
        return ((NavHostFragment) activity.fragmentContainer.getFragment()).getNavController();
    }

    /**
     * The browser fragment is the primary navigation fragment inside the container. The current
     * tab's session must be the one attached to that fragment's view, and the tab is returned for
     * URL checks.
     */
    private static GeckoTab shown(PhoneActivity activity) {
        BrowserFragment browser = (BrowserFragment) activity.fragmentContainer.getFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        GeckoTab tab = TabManagerProvider.INSTANCE.getCurrentTab();
        assertSame(tab.session, browser.geckoView.getSession());
        return tab;
    }

    /**
     * Fills the configured search URL format with the URI-encoded query; for example, the spaces
     * in giant kelp forest become %20.
     */
    private static String search(String query) {
        return String.format(SearchSettingsProvider.config.getSearchUrlFormat(), Uri.encode(query));
    }

    @Test
    public void sharedViewedAndSelectedTextReachPhoneActivity() {
        Intent shared = forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, "look at https://a.example/page now"));
        assertEquals(ACTION_SEND, shared.getAction());
        assertEquals("https://a.example/page", shared.getStringExtra(EXTRA_TEXT));
        for (String address : new String[] {"https://b.example/", "content://com.example.files/doc/1"})
            assertEquals(address, forward(new Intent(ACTION_VIEW, Uri.parse(address))).getStringExtra(EXTRA_TEXT));
        Intent selected = forward(new Intent(ACTION_PROCESS_TEXT).putExtra(EXTRA_PROCESS_TEXT, "giant kelp forest"));
        assertEquals(search("giant kelp forest"), selected.getStringExtra(EXTRA_TEXT));
        assertEquals(search("giant kelp forest"), shown(phone(selected).get()).info.getUrl());
    }

    @Test
    public void nothingToOpenReachesPhoneActivityAsAnError() {
        // Empty shared text produces ACTION_APP_ERROR with no EXTRA_TEXT, rather than an empty
        // page.
        Intent next = forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, ""));
        assertEquals(ACTION_APP_ERROR, next.getAction());
        assertFalse(next.hasExtra(EXTRA_TEXT));
    }

    @Test
    public void launchSchedulesTheTabJobsAndShowsTheBrowser() {
        // A plain launch lands on item_content, sets the status bar colour and installs a
        // SessionDelegate on the runtime.
        PhoneActivity activity = phone(null).get();
        assertEquals(R.id.item_content, nav(activity).getCurrentDestination().getId());
        assertEquals(activity.getColor(R.color.status_bar), activity.getWindow().getStatusBarColor());
        assertTrue(GeckoRuntimeProvider.session.runtime.getDelegate() instanceof SessionDelegate);
        JobScheduler scheduler = activity.getSystemService(JobScheduler.class);
        // Job 2001 saves tabs every 15 minutes, which is 900000 ms, with no idle requirement. Job
        // 2002 archives every 24 hours, which is 86400000 ms, and only while the device is idle.
        // Both jobs are persisted across reboots.
        JobInfo save = scheduler.getPendingJob(2001), archive = scheduler.getPendingJob(2002);
        assertEquals(TabsJobService.class.getName(), save.getService().getClassName());
        assertEquals(15 * 60 * 1000L, save.getIntervalMillis());
        assertTrue(save.isPersisted() && !save.isRequireDeviceIdle());
        assertEquals(TabsArchiveJobService.class.getName(), archive.getService().getClassName());
        assertEquals(24 * 60 * 60 * 1000L, archive.getIntervalMillis());
        assertTrue(archive.isPersisted() && archive.isRequireDeviceIdle());
    }

    @Test
    public void notificationPermissionIsAskedForOrExplainedFirst() {
        // The first launch requests POST_NOTIFICATIONS with request code 101.
        PermissionsRequest asked = shadowOf(phone(null).get()).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, asked.requestedPermissions);

        // When a rationale should be shown, no request is made at launch. Navigation opens
        // showNotificationDialog instead, and only its positive button triggers the request with
        // the same code.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        PhoneActivity explained = phone(null).get();
        assertNull(shadowOf(explained).getLastRequestedPermission());
        assertEquals(R.id.showNotificationDialog, nav(explained).getCurrentDestination().getId());
        DialogFragment rationale = (DialogFragment) explained.fragmentContainer.getFragment()
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get();
        ((AlertDialog) rationale.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(101, shadowOf(explained).getLastRequestedPermission().requestCode);

        // Once the permission has been granted, a launch requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        assertNull(shadowOf(phone(null).get()).getLastRequestedPermission());
    }

    @Test
    public void sharedAddressOpensInANewCurrentTab() {
        TabManager tabs = TabManagerProvider.INSTANCE;
        // A bare host such as a.example is not taken as an address, so the tab loads the search
        // page for it.
        ActivityController<PhoneActivity> controller = phone(forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, "a.example")));
        assertEquals(search("a.example"), shown(controller.get()).info.getUrl());
        int open = tabs.tabs.size();
        // A second share delivered through newIntent adds exactly one tab and makes it current.
        controller.newIntent(forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, "b.example")));
        shadowOf(getMainLooper()).idle();
        assertEquals(search("b.example"), shown(controller.get()).info.getUrl());
        assertEquals(open + 1, tabs.tabs.size());
        // A share with no text adds no tab.
        controller.newIntent(forward(new Intent(ACTION_SEND)));
        assertEquals(open + 1, tabs.tabs.size());
    }

    @Test
    public void closingTheScreenLetsGoOfTheEngineOrEndsTheProcess() {
        ActivityController<PhoneActivity> controller = phone(null);
        GeckoRuntime runtime = GeckoRuntimeProvider.session.runtime;
        // The runtime's shutdown callback finishes the screen. Destroying the screen then clears
        // the runtime delegate without killing the process.
        runtime.getDelegate().onShutdown();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull(runtime.getDelegate());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ActivityController<PhoneActivity> leaving = phone(null);
        // With killOnDestroy set, destroying the activity kills the process.
        leaving.get().killOnDestroy = true;
        leaving.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void downloadIntentOpensDownloadsAndTheBrowserAsksARunningServiceForItsCount() {
        // The download start action forwards to DownloadsActivity, and while the download service
        // is not running, no service is started.
        PhoneActivity downloads = phone(new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class)
                .setAction("com.mom.firedown.download.start")).get();
        assertEquals(DownloadsActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // When RunnableManager reports that it is running, a plain launch sends it the download
        // count action. The flag is static, so the finally block restores it for later tests.
        RunnableManager.isRunning = true;
        try {
            phone(null);
            Intent count = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(RunnableManager.class.getName(), count.getComponent().getClassName());
            assertEquals("com.mom.firedown.download.count", count.getAction());
        } finally {
            RunnableManager.isRunning = false;
        }
    }
}
