package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadProxy;

/**
 * Told by DownloadProxy of a task whose process flag changed; lets the waiting callbacks know.
 */
public class DownloadHandleService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadProxy.getInstance().notifyCallbacks();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
