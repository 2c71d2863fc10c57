/*
 * Hosts the phone UI and ties app-wide services to it. onCreate installs a splash screen before
 * super.onCreate. It points the Gecko runtime delegate at this activity, and onDestroy sets it
 * back to null. It schedules two persisted periodic jobs if not already scheduled: TabsJobService
 * every 15 minutes under id 2001, and TabsArchiveJobService every 24 hours, only while idle, under
 * id 2002. It then sets up the status bar and layout, asks for notification permission on API 33
 * and up, and routes the launch intent by its action. onRequestPermissionsResult handles storage
 * request code 100, and its snackbar action can set killOnDestroy, which makes onDestroy kill the
 * process.
 */
package com.belvetia.firedown.phone;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import utils.UiUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.navigation.fragment.NavHostFragment;

import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;

import androidx.core.os.BuildCompat;
import com.belvetia.firedown.BuildConfig;
import com.belvetia.firedown.R;
import com.belvetia.firedown.TabsArchiveJobService;
import com.belvetia.firedown.TabsJobService;

import compat.CompatHelper;

import delegates.SessionDelegate;

import jobs.ArchiveJobUtils;

import notifications.NotificationUtils;

import splash.LegacySplashScreen;

import splashscreen.Api31SplashScreen;

import ui.HostActivity;

import utils.NavigationUtils;

public class PhoneActivity extends HostActivity {

    /**
     * Set only by the snackbar action in onRequestPermissionsResult, just before it opens the app
     * settings screen and finishes.
     */
    public boolean killOnDestroy;

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both splash variants are installed before super.onCreate and setContentView run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new Api31SplashScreen(this).install();
        } else {
            new LegacySplashScreen(this).install();
        }
        super.onCreate(savedInstanceState);
        final GeckoRuntimeHolder session = GeckoRuntimeProvider.session;
        // The delegate holds this activity, so onDestroy clears it to avoid keeping a destroyed
        // activity reachable from the runtime.
        session.runtime.setDelegate(new SessionDelegate(this));
        // The two branches build the same job. The API 24+ branch also passes a flex window equal
        // to the period: 15 * 60 * 1000 = 900000 ms. A flex that wide lets the job run anywhere
        // within each period.
        if(BuildCompat.isAtLeastN()) {
            // The job is scheduled only when the check reports it missing, so each onCreate does
            // not reschedule it.
            if (!NavigationUtils.isTabsJobScheduled(this)) {
                try {
                    ComponentName jobName = new ComponentName(this, TabsJobService.class);
                    JobInfo.Builder jobBuilder = new JobInfo.Builder(2001, jobName);
                    jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    jobBuilder.setRequiresDeviceIdle(false);
                    jobBuilder.setPeriodic(15 * 60 * 1000, 15 * 60 * 1000);
                    jobBuilder.setPersisted(true);
                    jobBuilder.setRequiresCharging(false);
                    JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (jobScheduler != null) {
                        jobScheduler.schedule(jobBuilder.build());
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }else{
            /*
             * Every 15 minutes.
             */
            if (!NavigationUtils.isTabsJobScheduled(this)) {
                try {
                    ComponentName jobName = new ComponentName(this, TabsJobService.class);
                    JobInfo.Builder jobBuilder = new JobInfo.Builder(2001, jobName);
                    jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    jobBuilder.setRequiresDeviceIdle(false);
                    // The same 900000 ms period as above, with no flex argument.
                    jobBuilder.setPeriodic(15 * 60 * 1000);
                    jobBuilder.setPersisted(true);
                    jobBuilder.setRequiresCharging(false);
                    JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (jobScheduler != null) {
                        jobScheduler.schedule(jobBuilder.build());
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        // The archive job mirrors the tab job but uses its own id, 2002, and a separate scheduled
        // check.
        if(BuildCompat.isAtLeastN()) {
            if (!ArchiveJobUtils.isArchiveJobScheduled(this)) {
                try {
                    ComponentName jobName = new ComponentName(this, TabsArchiveJobService.class);
                    JobInfo.Builder jobBuilder = new JobInfo.Builder(2002, jobName);
                    jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    // With this set, the scheduler runs the archive job only while the device is
                    // idle.
                    jobBuilder.setRequiresDeviceIdle(true);
                    // 24 * 60 * 60 * 1000 = 86400000 ms is computed in int and stays below
                    // Integer.MAX_VALUE.
                    jobBuilder.setPeriodic(24 * 60 * 60 * 1000, 24 * 60 * 60 * 1000);
                    jobBuilder.setPersisted(true);
                    jobBuilder.setRequiresCharging(false);
                    JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (jobScheduler != null) {
                        jobScheduler.schedule(jobBuilder.build());
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }else{
            /*
             * Every 24 hours and only when idle.
             */
            if (!ArchiveJobUtils.isArchiveJobScheduled(this)) {
                try {
                    ComponentName jobName = new ComponentName(this, TabsArchiveJobService.class);
                    JobInfo.Builder jobBuilder = new JobInfo.Builder(2002, jobName);
                    jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    jobBuilder.setRequiresDeviceIdle(true);
                    jobBuilder.setPeriodic(24 * 60 * 60 * 1000);
                    jobBuilder.setPersisted(true);
                    jobBuilder.setRequiresCharging(false);
                    JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (jobScheduler != null) {
                        jobScheduler.schedule(jobBuilder.build());
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        Window window = getWindow();
        if (window != null) {
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(CompatHelper.getColor(this, 2131099683));
        }
        setContentView(R.layout.activity_phone);
        // fragmentContainer comes from HostActivity. Both the notification dialog below and the
        // storage snackbar use it, and onDestroy clears it.
        fragmentContainer = findViewById(R.id.nav_host_fragment_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (CompatHelper.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                // If a rationale should be shown, the app's own dialog is opened through
                // navigation instead of the system prompt. Otherwise the permission is requested
                // with code 101.
                if (NotificationUtils.shouldShowRationale(this)) {
                    NavHostFragment navHostFragment = (NavHostFragment) fragmentContainer.getFragment();
                    if(navHostFragment != null) {
                        navHostFragment.getNavController().navigate(R.id.showNotificationDialog, null);
                    }
                } else {
                    CompatHelper.requestPermissions(this,
                            permissions,
                            101);
                }
            }
        }
        Intent myTarget = getIntent();
        String action = myTarget.getAction();
        // A download-start action opens the downloads destination. ACTION_SEND, which
        // IntentActivity sends with EXTRA_TEXT, goes to handleSendIntent. Any other action keeps
        // the default start screen.
        if("com.mom.firedown.download.start".equals(action)){
            NavHostFragment navHostFragment =
                    ((NavHostFragment) fragmentContainer.getFragment());
            NavigationUtils.navigate(navHostFragment.getNavController(), R.id.downloadFragmentAction);
        }else if(Intent.ACTION_SEND.equals(action)){
            handleSendIntent(myTarget);
        }
    }

    @Override
    public final void onDestroy() {
        if(killOnDestroy){
            // Kills this app's own process. When the flag is set, the cleanup lines below may
            // therefore not run.
            Process.killProcess(Process.myPid());
        }
        GeckoRuntimeProvider.session.runtime.setDelegate(null);
        fragmentContainer = null;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage results are checked only below API 30. Index 0 is taken as read and index 1 as
        // write, so the request must list them in that order. An empty result, as from a cancelled
        // request, returns early and also skips the call at the end of this block.
        if (requestCode == 100) {
            if(!BuildCompat.isAtLeastR()) {
                if (grantResults.length <= 0) {
                    return;
                }
                boolean readAccepted =
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeAccepted =
                        grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!readAccepted || !writeAccepted) {
                    // The snackbar's action opens this package's system details screen, sets
                    // killOnDestroy and finishes the activity.
                    UiUtils.showSnackbar(this,
                            fragmentContainer,
                            R.string.storage_permission_denied,
                            2131230892,
                            2131100476,
                            R.string.open_settings, view -> {
                                killOnDestroy = true;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + BuildConfig.APPLICATION_ID));
                                startActivity(intent);
                                finish();
                            });
                }
            }
            com.bumptech.glide.c_2.u();
        }

    }

}
