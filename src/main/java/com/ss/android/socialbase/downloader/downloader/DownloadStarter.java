package com.ss.android.socialbase.downloader.downloader;

import unnamed.DownloadTaskBuilder;
import unnamed.ListenerCallback;
import unnamed.ListenerType;

/**
 * Hands tasks to DownloadProxy and listeners to the task already running under an id.
 */
public class u783 {
    private static final u783 instance = new u783();

    public static u783 ֏() {
        return instance;
    }

    public void ֏(DownloadTaskBuilder task) {
        DownloadProxy.getInstance().download(task);
    }

    public void ؠ(int id, ListenerCallback listener, ListenerType type, boolean bySelf) {
        DownloadHandler handler = DownloadProxy.getInstance().getHandler(id);
        if (handler != null) {
            handler.addListener(id, listener, type, bySelf);
        }
    }
}
