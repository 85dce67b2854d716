package com.ss.android.socialbase.downloader.downloader;

import unnamed.DownloadInfo;
import unnamed.EventHandler;

/**
 * Looks up tasks already known to DownloadProxy.
 */
public class DownloadLookup {
    private static final DownloadLookup instance = new DownloadLookup();
    /** Nothing reads the event handler. */
    public static void setEventHandler(EventHandler handler) {
    }

    public static DownloadLookup getInstance() {
        return instance;
    }

    public DownloadInfo getDownloadInfo(int id) {
        return DownloadProxy.getInstance().getDownloadInfo(id);
    }
}
