/*
 * Reports whether the JobScheduler holds a pending job with id 2002, and returns false when the
 * service is unavailable.
 */
package jobs;

import android.app.job.JobScheduler;
import android.content.Context;

public final class ArchiveJobUtils {
    private ArchiveJobUtils() {
    }

    public static boolean isArchiveJobScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.getPendingJob(2002) != null;
    }
}
