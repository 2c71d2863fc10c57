package com.belvetia.firedown.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** PLACEHOLDER (issue6 owns it): the download service. */
public class RunnableManager extends Service {

    public static boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
