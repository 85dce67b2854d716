/*
 * Declares the id-keyed operations that callers use to start, stop and query download tasks and to
 * attach listeners. LocalDownloadHandler is the implementation in this document, and its
 * isRemoteAvailable always answers false.
 */
package com.ss.android.socialbase.downloader.downloader;

import java.util.List;

import unnamed.ChunkInfo;
import unnamed.DownloadInfo;
import unnamed.DownloadRecord;
import unnamed.DownloadSession;
import unnamed.DownloadSettings;
import unnamed.DownloadTaskBuilder;
import unnamed.ListenerCallback;
import unnamed.ListenerType;
import unnamed.NotificationListener;

/**
 * Runs download tasks and answers for them, by task id.
 */
public interface DownloadHandler {
    boolean isRemoteAvailable();

    void setDownloadFlag(int id, boolean flag);

    /**
     * LocalDownloadHandler returns -1 for an id whose state was never set.
     */
    int getState(int id);

    /**
     * Takes the state before the id, the reverse of the other id methods.
     */
    void setState(int state, int id);

    void applyFlag(int id, boolean flag);

    void download(DownloadTaskBuilder task);

    void pause(int id);

    void pause(List<String> urls);

    void cancel(int id);

    void cancel(List<String> urls);

    void delete(int id);

    void reset(int id);

    void pauseAll();

    void resumeAll();

    void resume(int id);

    void clearCache(int id);

    boolean isRunning(int id);

    boolean isStarted(int id);

    boolean isCompleted(int id);

    boolean isAnyDownloading();

    boolean isInfoValid(DownloadInfo info);

    long getDownloadedBytes(int id);

    int getStatusCode(int id);

    DownloadInfo getInfo(int id);

    void insertInfo(DownloadInfo info);

    /**
     * LocalDownloadHandler only stores and returns these lists per id, and gives null for an id
     * with none saved.
     */
    List<ChunkInfo> getRecords(int id);

    void saveRecords(int id, List<ChunkInfo> records);

    DownloadRecord getRecord(int id);

    DownloadSession getSession(int id);

    DownloadSettings getSettings(int id);

    void setSettings(int id, DownloadSettings settings);

    void setVisible(int id, boolean visible);

    void setLength(int id, long length);

    List<DownloadInfo> getInfosByPath(String path);

    List<DownloadInfo> getInfosByUrl(String url);

    List<DownloadInfo> getInfosByName(String name);

    List<DownloadInfo> getInfosByMimeType(String mimeType);

    List<DownloadInfo> getInfosByDir(String dir);

    List<DownloadInfo> getAllInfos();

    /**
     * LocalDownloadHandler keys the listener by its hashCode and ignores a null listener or an
     * unknown id.
     */
    void addListener(int id, ListenerCallback listener, ListenerType type, boolean bySelf);

    void setMainListener(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost);

    void setSubListener(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost);

    /**
     * LocalDownloadHandler forwards this to setMainListener.
     */
    void setListeners(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost, boolean asyncHandleDownloadContext);
}
