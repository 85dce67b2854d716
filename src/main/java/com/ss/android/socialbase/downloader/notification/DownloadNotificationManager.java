package com.ss.android.socialbase.downloader.notification;

import android.app.NotificationManager;
import android.content.Context;

import unnamed.DownloadGlobals;

/**
 * Cancels the notification shown for a download; the notification id is the download id.
 */
public class DownloadNotificationManager {
    private static final DownloadNotificationManager instance = new DownloadNotificationManager();

    public static DownloadNotificationManager getInstance() {
        return instance;
    }

    public void cancelNotification(long id) {
        NotificationManager manager = (NotificationManager) DownloadGlobals.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel((int) id);
        }
    }
}
