package com.ss.android.socialbase.downloader.notification;

import android.app.NotificationManager;
import android.content.Context;

import unnamed.DownloadGlobals;

/**
 * Cancels the notification shown for a download; the notification id is the download id.
 */
public class u620 {
    private static final u620 instance = new u620();

    public static u620 ֏() {
        return instance;
    }

    public void ރ(long id) {
        NotificationManager manager = (NotificationManager) DownloadGlobals.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel((int) id);
        }
    }
}
