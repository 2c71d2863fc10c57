package com.belvetia.firedown;

import android.app.job.JobParameters;
import android.app.job.JobService;

import providers.TabManagerProvider;

public class TabsJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        // saveTabs runs on the main thread, where job callbacks are delivered, so the work is done
        // when this method returns.
        TabManagerProvider.tabManager.saveTabs();
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job when it is stopped early.
        return true;
    }
}
