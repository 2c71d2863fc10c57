/*
 * A started service that downloads files on a thread pool while a foreground notification shows
 * how many jobs are active. start() puts a DownloadItem in the intent, and onStartCommand counts
 * it in running and hands it to download(). download() records a DownloadEntity row, streams the
 * bytes into a free file name and saves progress as it goes. When a job ends the counter drops and
 * announce() runs on the main thread; once the count reaches zero, announce() stops the service.
 * Cancellation goes through the shared cancelled set of entity uids.
 */
package com.belvetia.firedown.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;

import data.DataHandler;
import di.ServiceLocator;
import entity.DownloadEntity;
import gecko.DownloadRequests;
import models.DownloadItem;
import models.PendingDownload;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RunnableManager extends Service {
    public static final String KEY = "com.mom.firedown.item.id";

    /**
     * Set in onCreate and cleared in onDestroy; volatile so other threads see the current value.
     */
    public static volatile boolean isRunning;

    /**
     * Entity uids whose download should stop. The download loop removes an id when it sees it, so
     * each request stops a single run.
     */
    public static final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();

    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Number of downloads queued or in progress. announce reads it to choose between updating the
     * notification text and stopping the service.
     */
    public final AtomicInteger running = new AtomicInteger();

    /**
     * Bound to the main looper, so the announce that follows each download runs on the main
     * thread, not the worker.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, DownloadItem item) {
        context.startService(new Intent(context, RunnableManager.class).putExtra(KEY, item));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        if (Build.VERSION.SDK_INT >= 26)
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "downloads", getString(R.string.downloads), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an item, only refreshes the notification.
        DownloadItem item = intent != null ? intent.getParcelableExtra(KEY) : null;
        if (item != null) {
            running.incrementAndGet();
            executor.execute(() -> {
                download(item);
                running.decrementAndGet();
                // The decrement happens before announce is posted, so the last job to finish sees
                // zero and stops the service.
                handler.post(this::announce);
            });
        }
        // Called at once so the service enters the foreground as soon as it is started; with
        // nothing running, this stops it instead.
        announce();
        // The system does not restart the service after killing it, so downloads in flight are not
        // resumed.
        return START_NOT_STICKY;
    }

    public void announce() {
        int count = running.get();
        if (count == 0) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
            stopSelf();
            return;
        }
        // Tapping the notification opens PhoneActivity with this action. FLAG_ACTIVITY_NEW_TASK is
        // needed because the start does not come from an activity.
        Intent open = new Intent("com.mom.firedown.download.start")
                .setClassName(this, "com.belvetia.firedown.phone.PhoneActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(this, "downloads")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.downloads))
                .setContentText(getString(R.string.downloads_running, count))
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true)
                .build();
        // Notification id 1 is reused, so each call replaces the previous text. The data-sync
        // service type is passed only on API 29 and above.
        ServiceCompat.startForeground(this, 1, notification,
                Build.VERSION.SDK_INT >= 29 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : 0);
    }

    /** A taken name gets "1-", "2-"... in front. */
    public static File freeFile(File folder, String name) {
        File file = new File(folder, name);
        // Tries the plain name, then 1-name, 2-name and so on until one does not exist. For
        // example, with a.mp4 and 1-a.mp4 present it returns 2-a.mp4.
        for (int i = 1; file.exists(); i++)
            file = new File(folder, i + "-" + name);
        return file;
    }

    public void download(DownloadItem item) {
        // Takes the response already registered under this id. When there is none, or it has no
        // body, the URL is opened directly below.
        PendingDownload pending = DownloadRequests.INSTANCE.take(item.id);
        DataHandler data = ServiceLocator.dataHandler;
        DownloadEntity entity = new DownloadEntity();
        entity.fileName = item.name != null ? item.name : "download";
        entity.fileUrl = item.url;
        entity.fileMimeType = item.mimeType;
        entity.fileOriginUrl = item.originUrl;
        // The headers map is serialized into a JSON string for storage.
        entity.fileHeaders = new JSONObject(item.headers).toString();
        entity.fileType = item.type;
        entity.fileSize = item.size;
        entity.fileDate = System.currentTimeMillis();
        // The free name is chosen before the insert, so the stored name and path match the file
        // actually written.
        File file = freeFile(downloadDir(), entity.fileName);
        entity.fileName = file.getName();
        entity.filePath = file.getPath();
        // The uid comes from the insert; it keys both the progress updates and cancellation.
        entity.uid = (int) data.insert(entity);
        // Drops any cancel request already recorded for this uid before the transfer starts.
        cancelled.remove(entity.uid);
        boolean stopped = false;
        // Both streams are closed when the block exits, whether it succeeds, fails or is
        // cancelled.
        try (InputStream in = pending != null && pending.response.body != null
                ? pending.response.body : new URL(item.url).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0, shown = 0;
            // The cancel check runs after each read, so a cancelled transfer stops before that
            // chunk is written. The test removes the id, which uses up the request.
            for (int n; (n = in.read(buffer)) != -1 && !(stopped = cancelled.remove(entity.uid)); ) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is saved at most every 500 ms. shown starts at 0, so the first chunk
                // always triggers a save.
                if (System.currentTimeMillis() - shown > 500) {
                    shown = System.currentTimeMillis();
                    entity.fileSize = Math.max(item.size, done);
                    // With an unknown size (0), progress stays 0 while fileSize grows with the
                    // bytes received. For example, 2,500,000 bytes of 10,000,000 gives 25.
                    entity.fileProgress = item.size > 0 ? (int) (done * 100 / item.size) : 0;
                    data.update(entity);
                }
            }
            // Also reached when the loop ended through cancellation; the stopped branch below then
            // removes the row anyway.
            entity.fileStatus = 1;
            entity.fileProgress = 100;
            entity.fileSize = done;
        } catch (IOException | RuntimeException failed) {
            // Any open, read or write failure marks the row as failed and deletes the partial
            // file.
            entity.fileStatus = -1;
            entity.fileErrorMessage = 1;
            file.delete();
        }
        // A cancelled download leaves neither a file nor a row; any other outcome has its final
        // state saved.
        if (stopped) {
            file.delete();
            data.dao().delete(entity.uid);
        } else {
            data.update(entity);
        }
    }

    /**
     * Uses the external downloads folder at the index stored in preferences. If that index is out
     * of range or its entry is null, the first folder is used. If there is no folder at all, a
     * downloads folder inside internal storage is used. For example, preference 1 with only one
     * volume gives dirs[0]. mkdirs makes sure the folder exists.
     */
    public File downloadDir() {
        int location = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("com.belvetia.firedown.preferences.downloads.location", 0);
        File[] dirs = getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
        File dir = location < dirs.length && dirs[location] != null ? dirs[location] : dirs.length > 0 ? dirs[0] : null;
        if (dir == null)
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Stops accepting jobs and interrupts running download threads.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
