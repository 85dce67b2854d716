package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import unnamed.DownloadGlobals;
import unnamed.Monitor;

/**
 * Sets up the downloader for a context.
 */
public class Downloader {
    private static final Downloader instance = new Downloader();

    public static Downloader getInstance(Context context) {
        DownloadGlobals.initIfAbsent(context);
        return instance;
    }

    /** The monitor is told of every task. */
    public void addMonitor(Monitor monitor) {
        DownloadGlobals.addGlobalListener(monitor);
    }
}
