package com.belvetia.firedown;

import android.app.job.JobParameters;
import android.app.job.JobService;

import core.ClearTabsTask;
import tabs.TabManager;
import providers.TabManagerProvider;

public class TabsArchiveJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        TabManager tabManager = TabManagerProvider.tabManager;
        // Runs ClearTabsTask with argument 0 on the tab manager's executor, off the main thread,
        // and tells the scheduler when it is done.
        ClearTabsTask task = new ClearTabsTask(tabManager, 0);
        tabManager.executor.execute(() -> { task.run(); jobFinished(params, false); });
        // True tells the scheduler the work goes on after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job when it is stopped early.
        return true;
    }
}
