/*
 * Collects everything one download task needs before it starts: request fields forwarded to a
 * DownloadInfo.Builder, handler objects, and three keyed listener tables (main, sub,
 * notification). executeDownload builds the DownloadInfo, reconciles it with a stored entry of the
 * same id from DownloadLookup, and hands this whole builder to DownloadStarter; enqueue does the
 * same work on TaskExecutor. Each listener is kept in the SparseArray of its type under an int id,
 * which is the listener's hashCode when no id is given. The newest listener of each type is also
 * kept in listenersByType, and typeByListenerId maps ids back to types. copyFrom and mergeFrom
 * move these tables between builders, locking each SparseArray on itself while it changes.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadLookup;
import com.ss.android.socialbase.downloader.downloader.DownloadStarter;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskListener;
import com.ss.android.socialbase.downloader.downloader.EnqueueListener;
import com.ss.android.socialbase.downloader.downloader.FileSizeListener;
import com.ss.android.socialbase.downloader.downloader.TasksListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadTaskBuilder {
    /**
     * Holds only the most recently added listener of each type; a later add of that type
     * overwrites it. refreshDownloadId and bySelf removal read from here.
     */
    private final Map<ListenerType, ListenerCallback> listenersByType;
    /**
     * Maps a listener id to the type it was added under, so removeListener can clear the matching
     * listenersByType slot when given only an id. Locked on itself for every access.
     */
    private final SparseArray<ListenerType> typeByListenerId;
    private boolean sameTaskRunning;
    /**
     * Null until the DownloadInfo constructor or executeDownload sets it; each executeDownload
     * replaces it with a new build.
     */
    private DownloadInfo downloadInfo;
    private DownloadTaskListener downloadListener;
    private FileSizeListener fileSizeListener;
    private TasksListener tasksListener;
    /**
     * Listener tables keyed by listener id; a second put with the same id replaces the earlier
     * listener. Each is locked on itself wherever this class reads or writes it.
     */
    private final SparseArray<ListenerCallback> mainListeners;
    private final SparseArray<ListenerCallback> subListeners;
    private final SparseArray<ListenerCallback> notificationListeners;
    private DownloadSettings downloadSettings;
    private DownloadNotifier downloadNotifier;
    private DownloadPathResolver downloadPathResolver;
    private SpeedMonitor speedMonitor;
    private NetworkInterceptor networkInterceptor;
    /**
     * Kept free of nulls and equal duplicates by addInterceptor; locked on itself for changes.
     */
    private final List<Interceptor> interceptors;
    private RetryHandler retryHandler;
    private ErrorHandler errorHandler;
    private DownloadStatusHolder downloadStatusHolder;
    private boolean downloadEnabled;
    /**
     * Stays 0 until setDownloadId or refreshDownloadId assigns it.
     */
    private int downloadId;
    /**
     * Receives every request setter below; its fields only reach a DownloadInfo when
     * executeDownload calls build.
     */
    private DownloadInfo.Builder requestBuilder;

    public DownloadTaskBuilder() {
        this.listenersByType = new ConcurrentHashMap<>();
        this.typeByListenerId = new SparseArray<>();
        this.sameTaskRunning = false;
        this.interceptors = new ArrayList<>();
        // New builders start enabled; only setDownloadEnabled changes this.
        this.downloadEnabled = true;
        this.requestBuilder = new DownloadInfo.Builder();
        this.mainListeners = new SparseArray<>();
        this.subListeners = new SparseArray<>();
        this.notificationListeners = new SparseArray<>();
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadTaskBuilder(DownloadInfo info) {
        // Chains to the no-arg constructor first so every table exists before the info is stored.
        this();
        this.downloadInfo = info;
    }

    public boolean isSameTaskRunning() {
        return sameTaskRunning;
    }

    public void setSameTaskRunning(boolean running) {
        sameTaskRunning = running;
    }

    // One process runs every task, so nothing reads the switch.
    public void setForceSwitch(boolean force) {
    }

    public DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    public RetryHandler getRetryHandler() {
        return retryHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public FileSizeListener getFileSizeListener() {
        return fileSizeListener;
    }

    public TasksListener getTasksListener() {
        return tasksListener;
    }

    public SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }

    public NetworkInterceptor getNetworkInterceptor() {
        return networkInterceptor;
    }

    public DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public DownloadPathResolver getDownloadPathResolver() {
        return downloadPathResolver;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public DownloadStatusHolder getDownloadStatusHolder() {
        return downloadStatusHolder;
    }

    public boolean isDownloadInfoReady() {
        // False when no info has been built or assigned yet, so callers need no separate null
        // check.
        return downloadInfo != null && downloadInfo.isReady();
    }

    public DownloadTaskBuilder setDownloadListener(DownloadTaskListener listener) {
        downloadListener = listener;
        return this;
    }

    public DownloadTaskBuilder setFileSizeListener(FileSizeListener listener) {
        fileSizeListener = listener;
        return this;
    }

    public DownloadTaskBuilder setTasksListener(TasksListener listener) {
        tasksListener = listener;
        return this;
    }

    public DownloadTaskBuilder addMainListener(ListenerCallback listener) {
        if (listener == null) {
            return this;
        }
        // The hashCode becomes the id, so adding the same object twice keeps one entry, while two
        // distinct objects with equal hashCodes overwrite each other.
        return addMainListener(listener.hashCode(), listener);
    }

    /**
     * Registers the listener in three places: the main table under id, the newest-per-type slot,
     * and the id-to-type map. A null listener leaves all three untouched.
     */
    public DownloadTaskBuilder addMainListener(int id, ListenerCallback listener) {
        if (listener != null) {
            synchronized (mainListeners) {
                mainListeners.put(id, listener);
            }
            // The type slot always moves to the newest listener, even though the table keeps every
            // earlier main listener under its own id.
            listenersByType.put(ListenerType.MAIN, listener);
            synchronized (typeByListenerId) {
                typeByListenerId.put(id, ListenerType.MAIN);
            }
        }
        return this;
    }

    public DownloadTaskBuilder addSubListener(ListenerCallback listener) {
        if (listener == null) {
            return this;
        }
        return addSubListener(listener.hashCode(), listener);
    }

    /**
     * Same three-way registration as addMainListener, under the SUB type.
     */
    public DownloadTaskBuilder addSubListener(int id, ListenerCallback listener) {
        if (listener != null) {
            synchronized (subListeners) {
                subListeners.put(id, listener);
            }
            listenersByType.put(ListenerType.SUB, listener);
            synchronized (typeByListenerId) {
                typeByListenerId.put(id, ListenerType.SUB);
            }
        }
        return this;
    }

    public DownloadTaskBuilder addNotificationListener(ListenerCallback listener) {
        if (listener == null) {
            return this;
        }
        return addNotificationListener(listener.hashCode(), listener);
    }

    /**
     * Same three-way registration as addMainListener, under the NOTIFICATION type.
     */
    public DownloadTaskBuilder addNotificationListener(int id, ListenerCallback listener) {
        if (listener != null) {
            synchronized (notificationListeners) {
                notificationListeners.put(id, listener);
            }
            listenersByType.put(ListenerType.NOTIFICATION, listener);
            synchronized (typeByListenerId) {
                typeByListenerId.put(id, ListenerType.NOTIFICATION);
            }
        }
        return this;
    }

    public DownloadTaskBuilder setDownloadSettings(DownloadSettings settings) {
        downloadSettings = settings;
        return this;
    }

    public DownloadTaskBuilder setDownloadNotifier(DownloadNotifier notifier) {
        downloadNotifier = notifier;
        return this;
    }

    public DownloadTaskBuilder setRetryHandler(RetryHandler handler) {
        retryHandler = handler;
        return this;
    }

    public DownloadTaskBuilder setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    public DownloadTaskBuilder setDownloadPathResolver(DownloadPathResolver resolver) {
        downloadPathResolver = resolver;
        return this;
    }

    public DownloadTaskBuilder setSpeedMonitor(SpeedMonitor monitor) {
        speedMonitor = monitor;
        return this;
    }

    public DownloadTaskBuilder setNetworkInterceptor(NetworkInterceptor interceptor) {
        networkInterceptor = interceptor;
        return this;
    }

    // Builder delegation methods
    public DownloadTaskBuilder setUrl(String url) {
        requestBuilder.setUrl(url);
        return this;
    }

    public DownloadTaskBuilder setSaveDir(String saveDir) {
        requestBuilder.setSaveDir(saveDir);
        return this;
    }

    public DownloadTaskBuilder setSavePath(String savePath) {
        requestBuilder.setSavePath(savePath);
        return this;
    }

    public DownloadTaskBuilder setFileName(String fileName) {
        requestBuilder.setFileName(fileName);
        return this;
    }

    public DownloadTaskBuilder setMimeType(String mimeType) {
        requestBuilder.setMimeType(mimeType);
        return this;
    }

    public DownloadTaskBuilder setEtag(String etag) {
        requestBuilder.setEtag(etag);
        return this;
    }

    public DownloadTaskBuilder setUserAgent(String userAgent) {
        requestBuilder.setUserAgent(userAgent);
        return this;
    }

    public DownloadTaskBuilder setSupportPartial(boolean supportPartial) {
        requestBuilder.setSupportPartial(supportPartial);
        return this;
    }

    public DownloadTaskBuilder setBackupUrls(List<BackupUrl> backupUrls) {
        requestBuilder.setBackupUrls(backupUrls);
        return this;
    }

    public DownloadTaskBuilder setRetryCount(int retryCount) {
        requestBuilder.setRetryCount(retryCount);
        return this;
    }

    public DownloadTaskBuilder setBackupUrls(String[] backupUrls) {
        requestBuilder.setBackupUrls(backupUrls);
        return this;
    }

    public DownloadTaskBuilder setSegmentSizes(int[] segmentSizes) {
        requestBuilder.setSegmentSizes(segmentSizes);
        return this;
    }

    public DownloadTaskBuilder setMinProgressStep(int minProgressStep) {
        requestBuilder.setMinProgressStep(minProgressStep);
        return this;
    }

    public DownloadTaskBuilder setTimeout(int timeout) {
        requestBuilder.setTimeout(timeout);
        return this;
    }

    public DownloadTaskBuilder setForceRetry(boolean forceRetry) {
        requestBuilder.setForceRetry(forceRetry);
        return this;
    }

    public DownloadTaskBuilder setCleanupOnFail(boolean cleanupOnFail) {
        requestBuilder.setCleanupOnFail(cleanupOnFail);
        return this;
    }

    public DownloadTaskBuilder setChunkSize(int chunkSize) {
        requestBuilder.setChunkSize(chunkSize);
        return this;
    }

    public DownloadTaskBuilder setPriority(int priority) {
        requestBuilder.setPriority(priority);
        return this;
    }

    public DownloadTaskBuilder setPriorityHosts(List<String> priorityHosts) {
        requestBuilder.setPriorityHosts(priorityHosts);
        return this;
    }

    public DownloadTaskBuilder setPackageName(String packageName) {
        requestBuilder.setPackageName(packageName);
        return this;
    }

    public DownloadTaskBuilder setWifiOnly(boolean wifiOnly) {
        requestBuilder.setWifiOnly(wifiOnly);
        return this;
    }

    public DownloadTaskBuilder setShowNotification(boolean showNotification) {
        requestBuilder.setShowNotification(showNotification);
        return this;
    }

    public DownloadTaskBuilder setAutoResume(boolean autoResume) {
        requestBuilder.setAutoResume(autoResume);
        return this;
    }

    public DownloadTaskBuilder setAllowOverwrite(boolean allowOverwrite) {
        requestBuilder.setAllowOverwrite(allowOverwrite);
        return this;
    }

    public DownloadTaskBuilder setReferer(String referer) {
        requestBuilder.setReferer(referer);
        return this;
    }

    public DownloadTaskBuilder setCookie(String cookie) {
        requestBuilder.setCookie(cookie);
        return this;
    }

    public DownloadTaskBuilder setTotalLength(long totalLength) {
        requestBuilder.setTotalLength(totalLength);
        return this;
    }

    public DownloadTaskBuilder setWriteDirect(boolean writeDirect) {
        requestBuilder.setWriteDirect(writeDirect);
        return this;
    }

    public DownloadTaskBuilder setMd5(String md5) {
        requestBuilder.setMd5(md5);
        return this;
    }

    public DownloadTaskBuilder setDeleteOnFinish(boolean deleteOnFinish) {
        requestBuilder.setDeleteOnFinish(deleteOnFinish);
        return this;
    }

    public DownloadTaskBuilder setRetryOnError(boolean retryOnError) {
        requestBuilder.setRetryOnError(retryOnError);
        return this;
    }

    public DownloadTaskBuilder setOverwriteIfExists(boolean overwriteIfExists) {
        requestBuilder.setOverwriteIfExists(overwriteIfExists);
        return this;
    }

    public DownloadTaskBuilder setNeedsChecksum(boolean needsChecksum) {
        requestBuilder.setNeedsChecksum(needsChecksum);
        return this;
    }

    /**
     * The argument is discarded; the method exists only so chained calls still compile and return
     * this builder.
     */
    @Deprecated
    public DownloadTaskBuilder setIgnoredFlag(boolean ignoredFlag) {
        return this;
    }

    public DownloadTaskBuilder setReuseConnection(boolean reuseConnection) {
        requestBuilder.setReuseConnection(reuseConnection);
        return this;
    }

    public DownloadTaskBuilder setHeaders(HttpHeader headers) {
        requestBuilder.setHeaders(headers);
        return this;
    }

    public DownloadTaskBuilder setVerifyFile(boolean verifyFile) {
        requestBuilder.setVerifyFile(verifyFile);
        return this;
    }

    public DownloadTaskBuilder setSkipExisting(boolean skipExisting) {
        requestBuilder.setSkipExisting(skipExisting);
        return this;
    }

    public DownloadTaskBuilder setDownloadStatusHolder(DownloadStatusHolder holder) {
        downloadStatusHolder = holder;
        return this;
    }

    public DownloadTaskBuilder setAsync(boolean async) {
        requestBuilder.setAsync(async);
        return this;
    }

    /**
     * Stored on this builder rather than passed to requestBuilder; refreshDownloadId may later
     * overwrite it with a listener's hashCode.
     */
    public DownloadTaskBuilder setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public DownloadTaskBuilder setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
        return this;
    }

    public DownloadTaskBuilder setExtraJson(JSONObject extraJson) {
        requestBuilder.setExtraJson(extraJson);
        return this;
    }

    public DownloadTaskBuilder setTempPath(String tempPath) {
        requestBuilder.setTempPath(tempPath);
        return this;
    }

    public DownloadTaskBuilder setRetryDelay(int retryDelay) {
        requestBuilder.setRetryDelay(retryDelay);
        return this;
    }

    public DownloadTaskBuilder setMaxLength(long maxLength) {
        requestBuilder.setMaxLength(maxLength);
        return this;
    }

    public DownloadTaskBuilder setCompression(boolean allow) {
        requestBuilder.setCompression(allow);
        return this;
    }

    public DownloadTaskBuilder setPreallocate(boolean preallocate) {
        requestBuilder.setPreallocate(preallocate);
        return this;
    }

    public DownloadTaskBuilder setHost(String host) {
        requestBuilder.setHost(host);
        return this;
    }

    public DownloadTaskBuilder setSegmentLengths(int[] segmentLengths) {
        requestBuilder.setSegmentLengths(segmentLengths);
        return this;
    }

    public DownloadTaskBuilder setUseHttp2(boolean useHttp2) {
        requestBuilder.setUseHttp2(useHttp2);
        return this;
    }

    public DownloadTaskBuilder setFollowRedirect(boolean followRedirect) {
        requestBuilder.setFollowRedirect(followRedirect);
        return this;
    }

    public DownloadTaskBuilder setDelayMillis(long delayMillis) {
        requestBuilder.setDelayMillis(delayMillis);
        return this;
    }

    public DownloadTaskBuilder setSkipVerify(boolean skipVerify) {
        requestBuilder.setSkipVerify(skipVerify);
        return this;
    }

    public DownloadTaskBuilder setKeepAlive(boolean keepAlive) {
        requestBuilder.setKeepAlive(keepAlive);
        return this;
    }

    /**
     * Builds a fresh DownloadInfo on every call. When an entry with the same id is found, its
     * state is copied in. Otherwise the info is prepared as new and a STATUS_PREPARE notification
     * is sent.
     */
    public int executeDownload() {
        // Building again on each call means request setters made after an earlier executeDownload
        // take effect here.
        downloadInfo = requestBuilder.build();
        DownloadInfo existing = DownloadLookup.getInstance().getDownloadInfo(downloadInfo.getId());
        if(existing == null) {
            downloadInfo.prepareNew();
            // The prepare notification goes out before DownloadStarter receives the task, so
            // observers see STATUS_PREPARE first for a task with no stored entry.
            TaskNotifier.notifyState(this, null, DownloadInfo.STATUS_PREPARE);
        } else {
            downloadInfo.copyFrom(existing);
        }
        // Must come after the info is final because it reads getTotalBytes; when that is above
        // zero any listener set through setFileSizeListener is replaced.
        ensureFileSizeListener();
        // The whole builder is passed, so the starter can read listeners, handlers and
        // interceptors from it, not only the info.
        DownloadStarter.getInstance().download(this);
        // downloadInfo is read again after download returns; if it has become null by then, 0 is
        // returned.
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    public void enqueue(final EnqueueListener listener) {
        // executeDownload runs on TaskExecutor, so enqueue returns before a task id exists. The id
        // reaches the caller only through onEnqueued, and with a null listener it is dropped.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int id = executeDownload();
                if(listener != null) {
                    listener.onEnqueued(id);
                }
            }
        });
    }

    public int getDownloadInfoId() {
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    public void reuseSameTask() {
        Logger.i("DownloadTask", "same task just tryDownloading, so add listener in last task instead of tryDownload");
        // Only an unfinished info is flagged as reused. A finished or absent one is left alone,
        // but the listeners are still handed over and the error is still sent.
        if(downloadInfo != null && !downloadInfo.isFinished()) {
            downloadInfo.setReused(true);
        }
        // Main and sub listeners are attached to the running task with this id; notification
        // listeners are not handed over.
        detachListeners(ListenerType.MAIN);
        detachListeners(ListenerType.SUB);
        DownloadException ex = new DownloadException(1003, "has another same task, add Listener to old task");
        // The error goes through errorHandler with the current downloadInfo, which is null if
        // nothing has been built or assigned.
        TaskNotifier.notifyError(errorHandler, downloadInfo, ex, 0);
    }

    private void detachListeners(ListenerType type) {
        SparseArray<ListenerCallback> listeners = getListeners(type);
        synchronized (listeners) {
            // Walking by index in key order while holding the table's lock keeps concurrent adds
            // from shifting positions mid-loop.
            for(int i = 0; i < listeners.size(); i++) {
                ListenerCallback listener = listeners.get(listeners.keyAt(i));
                if(listener != null) {
                    // bySelf is false and the id passed is the task id from getDownloadInfoId, not
                    // the listener's key in this table.
                    DownloadStarter.getInstance().addListener(getDownloadInfoId(), listener, type, false);
                }
            }
        }
    }

    /**
     * Returns the live table, not a copy, so code that iterates it should lock on it as this class
     * does; any other type gives null.
     */
    public SparseArray<ListenerCallback> getListeners(ListenerType type) {
        if(type == ListenerType.MAIN) {
            return mainListeners;
        } else if(type == ListenerType.SUB) {
            return subListeners;
        } else if(type == ListenerType.NOTIFICATION) {
            return notificationListeners;
        }
        return null;
    }

    public int getListenerCount(ListenerType type) {
        SparseArray<ListenerCallback> listeners = getListeners(type);
        // A type with no table counts as zero listeners.
        if(listeners == null) return 0;
        synchronized (listeners) {
            return listeners.size();
        }
    }

    public ListenerCallback getListenerAt(ListenerType type, int index) {
        SparseArray<ListenerCallback> listeners = getListeners(type);
        if(listeners != null && index >= 0) {
            synchronized (listeners) {
                // The index selects by position in ascending key order, not by key; an index at or
                // past the end gives null.
                return index < listeners.size() ? listeners.get(listeners.keyAt(index)) : null;
            }
        }
        return null;
    }

    /**
     * The id becomes the hashCode of the newest main listener, or of the newest sub listener when
     * no main one is held. With neither, the previous downloadId is returned unchanged. Example:
     * with no main listener and a sub listener whose hashCode is 42, the result is 42.
     */
    public synchronized int refreshDownloadId() {
        ListenerCallback main = getListener(ListenerType.MAIN);
        if(main == null) {
            main = getListener(ListenerType.SUB);
        }
        if(main != null) {
            downloadId = main.hashCode();
        }
        return downloadId;
    }

    public ListenerCallback getListener(ListenerType type) {
        return listenersByType.get(type);
    }

    /**
     * Two removal modes. With bySelf, the newest listener of this type is dropped from
     * listenersByType and that object is removed from the table by value. Otherwise the entry
     * under listenerId is removed, and the type slot is cleared only if the id is recorded in
     * typeByListenerId.
     */
    public void removeListener(int listenerId, ListenerCallback listener, ListenerType type, boolean bySelf) {
        SparseArray<ListenerCallback> listeners = getListeners(type);
        if(listeners == null) {
            // A type with no table has nothing to remove by id, so only the type slot is cleared,
            // and only in bySelf mode.
            if(bySelf && listenersByType.containsKey(type)) {
                listenersByType.remove(type);
            }
            return;
        }
        synchronized (listeners) {
            if(bySelf) {
                if(listenersByType.containsKey(type)) {
                    // The stored newest listener takes precedence over the argument, so the
                    // argument is used only when the type has no slot.
                    listener = listenersByType.get(type);
                    listenersByType.remove(type);
                }
                if(listener != null) {
                    int index = listeners.indexOfValue(listener);
                    // indexOfValue compares with == and returns -1 when the object is absent, in
                    // which case nothing is removed.
                    if(index >= 0 && index < listeners.size()) {
                        listeners.removeAt(index);
                    }
                }
            } else {
                // Removing an absent id leaves the table as it was.
                listeners.remove(listenerId);
                synchronized (typeByListenerId) {
                    ListenerType t = typeByListenerId.get(listenerId);
                    // The id mapping is dropped only together with the type slot; if that slot is
                    // already empty, the mapping stays.
                    if(t != null && listenersByType.containsKey(t)) {
                        listenersByType.remove(t);
                        typeByListenerId.remove(listenerId);
                    }
                }
            }
        }
    }

    public void addListener(int listenerId, ListenerCallback listener, ListenerType type, boolean bySelf) {
        if(listener == null) return;
        // Only bySelf makes this the newest listener of its type and records its id; otherwise
        // just the table entry is written.
        if(bySelf && listenersByType != null) {
            listenersByType.put(type, listener);
            synchronized (typeByListenerId) {
                typeByListenerId.put(listenerId, type);
            }
        }
        SparseArray<ListenerCallback> listeners = getListeners(type);
        // A type with no table stops here, after any bySelf bookkeeping has already been done.
        if(listeners == null) return;
        synchronized (listeners) {
            listeners.put(listenerId, listener);
        }
    }

    /**
     * Clears target first, then copies only non-null entries, so target ends up equal to source
     * without its null values. Callers lock target; source is read without a lock.
     */
    private void replaceValues(SparseArray<ListenerCallback> target, SparseArray<ListenerCallback> source) {
        target.clear();
        for(int i = 0; i < source.size(); i++) {
            int k = source.keyAt(i);
            ListenerCallback listener = source.get(k);
            if(listener != null) {
                target.put(k, listener);
            }
        }
    }

    /**
     * Replaces the table of one type wholesale; listenersByType and typeByListenerId are not
     * touched.
     */
    public void replaceListeners(SparseArray<ListenerCallback> source, ListenerType type) {
        if(source == null) return;
        try {
            if(type == ListenerType.MAIN) {
                synchronized (mainListeners) {
                    replaceValues(mainListeners, source);
                }
            } else if(type == ListenerType.SUB) {
                synchronized (subListeners) {
                    replaceValues(subListeners, source);
                }
            } else if(type == ListenerType.NOTIFICATION) {
                synchronized (notificationListeners) {
                    replaceValues(notificationListeners, source);
                }
            }
        } catch (Throwable t) {
            // A Throwable raised while copying is printed and swallowed, which can leave the table
            // partly filled.
            t.printStackTrace();
        }
    }

    public void assignDownloadSettings(DownloadSettings settings) {
        downloadSettings = settings;
    }

    public DownloadTaskListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Takes over the other builder's listeners, handlers and interceptors, replacing rather than
     * merging. requestBuilder, downloadInfo, downloadId, the boolean flags and typeByListenerId
     * are not copied.
     */
    public void copyFrom(DownloadTaskBuilder source) {
        downloadListener = source.downloadListener;
        fileSizeListener = source.fileSizeListener;
        listenersByType.clear();
        listenersByType.putAll(source.listenersByType);
        synchronized (mainListeners) {
            mainListeners.clear();
            // copyValues also carries over null entries, unlike replaceValues.
            copyValues(source.mainListeners, mainListeners);
        }
        synchronized (subListeners) {
            subListeners.clear();
            copyValues(source.subListeners, subListeners);
        }
        synchronized (notificationListeners) {
            notificationListeners.clear();
            copyValues(source.notificationListeners, notificationListeners);
        }
        downloadSettings = source.downloadSettings;
        downloadNotifier = source.downloadNotifier;
        retryHandler = source.retryHandler;
        errorHandler = source.errorHandler;
        speedMonitor = source.speedMonitor;
        networkInterceptor = source.networkInterceptor;
        tasksListener = source.tasksListener;
        downloadPathResolver = source.downloadPathResolver;
        downloadStatusHolder = source.downloadStatusHolder;
        synchronized (interceptors) {
            interceptors.clear();
            interceptors.addAll(source.interceptors);
        }
    }

    /**
     * Keeps this builder's newest listener per type and only fills in types it lacks. For each
     * non-empty source table, the shared ids take the source's listener, ids only in this builder
     * survive, and an empty source table leaves the local one untouched.
     */
    public void mergeFrom(DownloadTaskBuilder source) {
        for(Map.Entry<ListenerType, ListenerCallback> entry : source.listenersByType.entrySet()) {
            if(entry != null && !listenersByType.containsKey(entry.getKey())) {
                listenersByType.put(entry.getKey(), entry.getValue());
            }
        }
        try {
            if(source.mainListeners.size() != 0) {
                synchronized (mainListeners) {
                    // The source's keys are removed before copying, so each shared id ends up with
                    // the source's value.
                    removeKeys(mainListeners, source.mainListeners);
                    copyValues(source.mainListeners, mainListeners);
                }
            }
            if(source.subListeners.size() != 0) {
                synchronized (subListeners) {
                    removeKeys(subListeners, source.subListeners);
                    copyValues(source.subListeners, subListeners);
                }
            }
            if(source.notificationListeners.size() != 0) {
                synchronized (notificationListeners) {
                    removeKeys(notificationListeners, source.notificationListeners);
                    copyValues(source.notificationListeners, notificationListeners);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void copyValues(SparseArray<ListenerCallback> source, SparseArray<ListenerCallback> target) {
        if(source == null || target == null) return;
        int size = source.size();
        for(int i = 0; i < size; i++) {
            int k = source.keyAt(i);
            target.put(k, source.get(k));
        }
    }

    private void removeKeys(SparseArray<ListenerCallback> target, SparseArray<ListenerCallback> source) {
        if(target == null || source == null) return;
        int size = source.size();
        for(int i = 0; i < size; i++) {
            target.remove(source.keyAt(i));
        }
    }

    @NonNull
    public List<Interceptor> getInterceptors() {
        // Returns the live list; additions made through it skip the null and duplicate checks in
        // addInterceptor.
        return interceptors;
    }

    public Interceptor getInterceptor(int index) {
        synchronized (interceptors) {
            // A negative index is not guarded and makes get throw IndexOutOfBoundsException.
            return index < interceptors.size() ? interceptors.get(index) : null;
        }
    }

    public DownloadTaskBuilder addInterceptor(Interceptor interceptor) {
        synchronized (interceptors) {
            // contains uses equals, so an interceptor equal to one already held is skipped, and
            // first-added order is kept.
            if(interceptor != null && !interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
            }
        }
        return this;
    }

    /**
     * Each element goes through addInterceptor, so nulls and duplicates inside the list are
     * skipped too.
     */
    public DownloadTaskBuilder addInterceptors(List<Interceptor> interceptors) {
        if(interceptors != null && !interceptors.isEmpty()) {
            for(Interceptor i : interceptors) {
                addInterceptor(i);
            }
        }
        return this;
    }

    private void ensureFileSizeListener() {
        // When the built info already has a total size above zero, the file size listener is
        // replaced by one that returns 1 for every size, discarding any listener set earlier. With
        // a size of 0 or less, the existing listener stays.
        if(downloadInfo.getTotalBytes() > 0) {
            setFileSizeListener(new FileSizeListener() {
                @Override
                public int onFileSize(long size) {
                    return 1;
                }
            });
        }
    }
}
