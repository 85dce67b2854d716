package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import unnamed.DownloadGlobals;
import unnamed.Monitor;

/**
 * Sets up the downloader for a context.
 */
public class u58f {
    private static final u58f instance = new u58f();

    public static u58f ֏(Context context) {
        DownloadGlobals.initIfAbsent(context);
        return instance;
    }

    /** The monitor is told of every task. */
    public void ؠ(Monitor monitor) {
        DownloadGlobals.addGlobalListener(monitor);
    }
}
