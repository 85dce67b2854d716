package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadHandler;

/**
 * Both flags name the handler of this process: the downloader runs in one process.
 */
public class DownloadHandlerFactory {
    private static final DownloadHandler handler = new LocalDownloadHandler();

    public static DownloadHandler getDownloadHandler(boolean mainTarget) {
        return handler;
    }
}
