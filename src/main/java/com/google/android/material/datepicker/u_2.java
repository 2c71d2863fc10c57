package com.google.android.material.datepicker;

import android.app.job.JobInfo;

/** Periods of PhoneActivity's jobs; the flex spans the whole period, as setPeriodic(long) gives. */
public final class u_2 {

    private u_2() {
    }

    // Tab save job: every 15 minutes.
    public static void D(JobInfo.Builder builder) {
        builder.setPeriodic(15 * 60 * 1000L, 15 * 60 * 1000L);
    }

    // Tab archive job: every 24 hours.
    public static void n(JobInfo.Builder builder) {
        builder.setPeriodic(24 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L);
    }
}
