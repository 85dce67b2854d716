package com.ss.android.socialbase.downloader.downloader;

import unnamed.DownloadInfo;
import unnamed.EventHandler;

/**
 * Looks up tasks already known to DownloadProxy.
 */
public class u782 {
    private static final u782 instance = new u782();
    /** Nothing reads the event handler. */
    public static void ֏(EventHandler handler) {
    }

    public static u782 ޕ() {
        return instance;
    }

    public DownloadInfo ؠ(int id) {
        return DownloadProxy.getInstance().getDownloadInfo(id);
    }
}
