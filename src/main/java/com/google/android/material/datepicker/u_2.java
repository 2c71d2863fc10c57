package com.google.android.material.datepicker;

import android.app.job.JobInfo;

public final class u_2 {
    private u_2() {
    }

    public static void D(JobInfo.Builder builder) {
        builder.setPeriodic(15 * 60 * 1000L, 15 * 60 * 1000L);
    }

    public static void n(JobInfo.Builder builder) {
        builder.setPeriodic(24 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L);
    }
}
