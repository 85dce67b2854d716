/*
 * A single shared instance. download forwards straight to DownloadProxy, while addListener asks
 * DownloadProxy which handler owns the id and drops the listener without notice when there is
 * none.
 */
package com.ss.android.socialbase.downloader.downloader;

import unnamed.DownloadTaskBuilder;
import unnamed.ListenerCallback;
import unnamed.ListenerType;

/**
 * Hands tasks to DownloadProxy and listeners to the task already running under an id.
 */
public class DownloadStarter {
    private static final DownloadStarter instance = new DownloadStarter();

    public static DownloadStarter getInstance() {
        return instance;
    }

    public void download(DownloadTaskBuilder task) {
        DownloadProxy.getInstance().download(task);
    }

    public void addListener(int id, ListenerCallback listener, ListenerType type, boolean bySelf) {
        DownloadHandler handler = DownloadProxy.getInstance().getHandler(id);
        if (handler != null) {
            handler.addListener(id, listener, type, bySelf);
        }
    }
}
