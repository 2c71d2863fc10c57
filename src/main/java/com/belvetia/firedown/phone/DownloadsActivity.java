/*
 * Hosts the downloads navigation graph. On every creation it enqueues MediaListenerWorker as
 * unique work; REPLACE cancels any earlier run under that name, so only one listener job exists.
 */
package com.belvetia.firedown.phone;

import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvetia.firedown.MediaListenerWorker;
import com.belvetia.firedown.R;

import ui.HostActivity;

public class DownloadsActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        fragmentContainer = findViewById(R.id.downloads_nav_host);
        WorkManager.getInstance(this).enqueueUniqueWork("com.mom.firedown.media.listener", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.from(MediaListenerWorker.class));
    }
}
