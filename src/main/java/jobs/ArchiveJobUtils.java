package jobs;

import android.app.job.JobScheduler;
import android.content.Context;

/** The tab-archive job check. */
public final class ArchiveJobUtils {

    private ArchiveJobUtils() {
    }

    /** Whether the tab-archive job (2002) is scheduled. */
    public static boolean isArchiveJobScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.getPendingJob(2002) != null;
    }
}
