/*
 * Routes download operations for each task id to one of two handlers obtained from
 * DownloadHandlerFactory with a true or false argument, and merges list queries from both. A
 * per-id state (-1 unknown, 0 false handler, 1 true handler) comes from the remote true handler
 * when it can be asked, else from a local cache. getHandler turns that state into a handler for
 * most per-id methods. New tasks go through download: switchHandler picks the target handler,
 * copies progress between handlers when the task's recorded side differs, then records the new
 * side through updateDownloadFlag. Bulk operations address both handlers, and a callback list is
 * notified through notifyCallbacks.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadHandlerFactory;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChunkInfo;
import unnamed.DownloadCallback;
import unnamed.DownloadException;
import unnamed.DownloadInfo;
import unnamed.DownloadListener;
import unnamed.DownloadRecord;
import unnamed.DownloadSession;
import unnamed.DownloadSettings;
import unnamed.DownloadTaskBuilder;
import unnamed.FlagUtils;
import unnamed.GlobalDownloadListener;
import unnamed.NotificationListener;
import unnamed.ProcessHelper;
import unnamed.TaskNotifier;

/**
 * 下载代理
 */
public class DownloadProxy {

    /**
     * Maps a download id to its owning side: true for the true handler, false for the false one;
     * an id never put reads as -1 in getCachedState. Written by setCachedState and read by
     * getCachedState, both synchronized on this instance.
     */
    private volatile SparseArray<Boolean> stateCache = new SparseArray<>();
    /**
     * Bound to the main looper, so the delayed hand-off posted in download runs on the main thread
     * whichever thread called download.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile DownloadProxy instance = null;

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field lets
     * threads that skip the synchronized block see a fully constructed object.
     */
    public static DownloadProxy getInstance() {
        if (instance == null) {
            synchronized (DownloadProxy.class) {
                if (instance == null) {
                    instance = new DownloadProxy();
                }
            }
        }
        return instance;
    }

    public DownloadProxy() {
        listeners = new ArrayList<>();
    }

    /**
     * Callbacks registered through addCallback; every add, remove and iteration synchronizes on
     * this list, which the constructor creates before any method can reach it.
     */
    private volatile List<DownloadCallback> listeners;

    /**
     * A null callback is ignored. In the main process the callback is notified once at once and
     * never stored. Elsewhere it is notified at once only when the remote true handler is
     * available. It is then stored once, even if added again, so notifyCallbacks reaches it; a
     * callback notified here is notified again by the next notifyCallbacks.
     */
    public void addCallback(DownloadCallback listener) {
        if (listener == null)
            return;

        if (ProcessHelper.isInMainProcess()) {
            listener.onNotify();
            return;
        }

        if (DownloadHandlerFactory.getDownloadHandler(true).isRemoteAvailable()) {
            listener.onNotify();
        }

        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void removeCallback(DownloadCallback listener) {
        if (listener == null)
            return;

        synchronized (listeners) {
            if (listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    /**
     * The lock is held while each onNotify runs, so add and remove calls from other threads wait
     * until every callback has been called; null entries are skipped.
     */
    public void notifyCallbacks() {
        synchronized (listeners) {
            for (DownloadCallback listener : listeners) {
                if (listener != null)
                    listener.onNotify();
            }
        }
    }

    /**
     * Records locally which handler owns downloadId before propagating it, so getCachedState
     * reflects the change even when neither propagation step below runs.
     */
    public void updateDownloadFlag(int downloadId, boolean flag) {
        setCachedState(downloadId, flag);
        // Only after initialization, outside the main process, and with the remote true handler
        // available is the flag also pushed to the true handler, the same handler getDownloadState
        // asks in that situation.
        if (DownloadGlobals.isInitialized()
                && !ProcessHelper.isInMainProcess()
                && DownloadHandlerFactory.getDownloadHandler(true).isRemoteAvailable()) {
            DownloadHandlerFactory.getDownloadHandler(true).setDownloadFlag(downloadId, flag);
        }
        // When both main-process checks fail and the app is not multi-process,
        // DownloadHandleService is started with the PROCESS_NOTIFY action and the id as an extra;
        // any failure to start it is printed and swallowed, so the cached flag still stands.
        if (!DownloadGlobals.isMainProcess() &&
                !ProcessHelper.isInMainProcess() &&
                !ProcessHelper.isMultiProcess()) {
            try {
                Intent intent = new Intent(DownloadGlobals.getAppContext(), DownloadHandleService.class);
                intent.setAction("com.ss.android.downloader.action.PROCESS_NOTIFY");
                intent.putExtra("extra_download_id", downloadId);
                DownloadGlobals.getAppContext().startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Synchronized together with getCachedState, so a put cannot interleave with the two reads
     * made there.
     */
    public synchronized void setCachedState(int downloadId, boolean flag) {
        stateCache.put(downloadId, flag);
    }

    /**
     * Returns -1 before DownloadGlobals is initialized, which getHandler treats like any state
     * other than 1.
     */
    public int getDownloadState(int downloadId) {
        if (!DownloadGlobals.isInitialized()) {
            return -1;
        }
        // ask the remote handler when it is available, otherwise use the local cache
        int state;
        if (!ProcessHelper.isInMainProcess()
                && DownloadHandlerFactory.getDownloadHandler(true).isRemoteAvailable()) {
            state = DownloadHandlerFactory.getDownloadHandler(true).getState(downloadId);
        } else {
            state = getCachedState(downloadId);
        }
        return state;
    }

    /**
     * Maps absent to -1, true to 1 and false to 0, the values getDownloadState and switchHandler
     * compare against; after setCachedState(7, false) the result for 7 is 0.
     */
    public synchronized int getCachedState(int downloadId) {
        return (stateCache.get(downloadId) == null) ? -1 : (stateCache.get(downloadId) ? 1 : 0);
    }

    /**
     * Only a state of exactly 1 outside the main process selects the true handler. A state of 0 or
     * -1, and every call made in the main process, selects the false handler; for example state 1
     * in the main process still yields the false handler.
     */
    public DownloadHandler getHandler(int downloadId) {
        int state = getDownloadState(downloadId);
        boolean mainTarget = (state == 1) && !ProcessHelper.isInMainProcess();
        return DownloadHandlerFactory.getDownloadHandler(mainTarget);
    }

    /**
     * Chooses the handler a new task will run on and moves existing progress to it, so the task is
     * not started from nothing on the other side. Returns null for a null builder or a builder
     * without info.
     */
    private DownloadHandler switchHandler(DownloadTaskBuilder builder) {
        if (builder == null) {
            return null;
        }
        DownloadInfo downloadInfo = builder.getDownloadInfo();
        if (downloadInfo == null) {
            return null;
        }
        boolean toMain = downloadInfo.isMainTarget(); //上层推荐的目标下载进程
        final boolean inMainProcess = ProcessHelper.isInMainProcess();
        // In the main process, or when not multi-process, the task's own preference is overridden
        // and the true handler is always the target.
        if (inMainProcess || !ProcessHelper.isMultiProcess()) {
            toMain = true;
        }
        DownloadInfo info = null;
        int currentState = getDownloadState(downloadInfo.getId());
        // Copying happens only when the task already has a known owner (0 or 1) that differs from
        // the target; an unknown state of -1 skips straight to recording. Example: toMain false
        // gives target 0, and a current state of 1 triggers the copy from the true handler to the
        // false one.
        if (currentState >= 0 && currentState != (toMain ? 1 : 0)) {
            try {
                if (currentState == 1) {
                /*
                   下面将迁移 从主进程-> 子进程 的逻辑
                 */
                    if (ProcessHelper.isMultiProcess()) {
                        // Pausing first keeps the source handler from advancing the task while its
                        // info and chunk records are read and copied.
                        DownloadHandlerFactory.getDownloadHandler(true).pause(downloadInfo.getId());
                        info = DownloadHandlerFactory.getDownloadHandler(true).getInfo(downloadInfo.getId());
                        if (info != null) {
                            DownloadHandlerFactory.getDownloadHandler(false).insertInfo(info);
                        }
                        // Chunk records are copied only for a task split into more than one chunk,
                        // and pass through ProcessHelper.convertChunks before the target saves
                        // them.
                        if (info != null && info.getChunkCount() > 1) {
                            final List<ChunkInfo> records = DownloadHandlerFactory.getDownloadHandler(true).getRecords(downloadInfo.getId());
                            if (records != null) {
                                final List<ChunkInfo> convertedChunks = ProcessHelper.convertChunks(records);
                                DownloadHandlerFactory.getDownloadHandler(false).saveRecords(downloadInfo.getId(), convertedChunks);
                            }
                        }
                    }
                } else {
                /*
                   下面将迁移 从子进程-> 主进程 的逻辑
                 */
                    if (ProcessHelper.isMultiProcess()) {
                        // In this direction only the chunk records are copied to the true handler;
                        // the task info itself is not inserted there.
                        DownloadHandlerFactory.getDownloadHandler(false).pause(downloadInfo.getId());
                        final List<ChunkInfo> records = DownloadHandlerFactory.getDownloadHandler(false).getRecords(downloadInfo.getId());
                        if (records != null) {
                            final List<ChunkInfo> convertedChunks = ProcessHelper.convertChunks(records);
                            DownloadHandlerFactory.getDownloadHandler(true).saveRecords(downloadInfo.getId(), convertedChunks);
                        }
                    } else {
                        // Without multi-process there is nothing to copy: the builder is marked
                        // for a forced switch and the true handler sets state 1 for the id.
                        builder.setForceSwitch(true);
                        DownloadHandlerFactory.getDownloadHandler(true).setState(1, downloadInfo.getId());
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // Any failure while copying was swallowed above, so the flag is still recorded and the
        // target handler returned even if copying stopped part way.
        updateDownloadFlag(downloadInfo.getId(), toMain);
        return DownloadHandlerFactory.getDownloadHandler(toMain);
    }

    /**
     * Resumes through whichever handler getHandler selects from the current state; does nothing
     * when that handler is null.
     */
    public void startDownload(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.resume(downloadId);
    }

    /**
     * In multi-process mode both handlers receive the flag, each skipped if null;
     * FlagUtils.isFlagSet(8388608) decides only the order, true handler first when set and false
     * handler first otherwise.
     */
    public void applyFlag(int downloadId, boolean switchFlag) {
        if (ProcessHelper.isMultiProcess()) {
            if (FlagUtils.isFlagSet(8388608)) {
                DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
                if (downloadHandlerMain != null) {
                    downloadHandlerMain.applyFlag(downloadId, switchFlag);
                }
                DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
                if (downloadHandlerSub != null) {
                    downloadHandlerSub.applyFlag(downloadId, switchFlag);
                }
            } else {
                final DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
                if (downloadHandlerSub != null) {
                    downloadHandlerSub.applyFlag(downloadId, switchFlag);
                }
                DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
                if (downloadHandlerMain != null) {
                    downloadHandlerMain.applyFlag(downloadId, switchFlag);
                }
            }
        } else {
            // In single-process mode only the routed handler receives the flag, after which the
            // true handler sets state 2 for the id.
            DownloadHandler downloadHandler = getHandler(downloadId);
            if (downloadHandler != null) {
                downloadHandler.applyFlag(downloadId, switchFlag);
            }
            DownloadHandlerFactory.getDownloadHandler(true).setState(2, downloadId);
        }
    }

    /**
     * Like the other per-id queries below, routes through getHandler and returns a default (false
     * here) when no handler is available.
     */
    public boolean isDownloadRunning(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return false;
        return downloadHandler.isRunning(downloadId);
    }

    public void cancelDownload(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.cancel(downloadId);
    }

    public void deleteDownload(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.delete(downloadId);
    }

    /**
     * Pauses on the false handler first, then the true handler, skipping either if null.
     */
    public void pauseAll() {
        DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
        if (downloadHandlerSub != null) {
            downloadHandlerSub.pauseAll();
        }
        DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
        if (downloadHandlerMain != null) {
            downloadHandlerMain.pauseAll();
        }
    }

    /**
     * Returns 0 when no handler is available, the same value as a task with nothing downloaded
     * yet.
     */
    public long getDownloadedBytes(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return 0;
        return downloadHandler.getDownloadedBytes(downloadId);
    }

    public int getStatusCode(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return 0;
        return downloadHandler.getStatusCode(downloadId);
    }

    public boolean isDownloadCompleted(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return false;
        return downloadHandler.isCompleted(downloadId);
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return null;
        return downloadHandler.getInfo(downloadId);
    }

    /**
     * Resolved through DownloadGlobals, without asking either handler.
     */
    public int getDownloadIdByName(String path, String name) {
        return DownloadGlobals.getDownloadIdByName(path, name);
    }

    /**
     * The id is resolved from path and name first, then routed like any other id.
     */
    public DownloadInfo getDownloadInfoByName(String path, String name) {
        int downloadId = getDownloadIdByName(path, name);
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return null;
        return downloadHandler.getInfo(downloadId);
    }

    /**
     * Unlike the other list queries, results are concatenated without removing duplicates, so a
     * task reported by both handlers appears twice. Returns null only when both return null; when
     * just one list is non-null, that list itself is returned rather than a copy.
     */
    public List<DownloadInfo> getDownloadInfosByPath(String path) {
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false).getInfosByPath(path);
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true).getInfosByPath(path);
        if (subResults == null && mainResults == null) {
            return null;
        } else if (subResults != null && mainResults != null) {
            final List<DownloadInfo> forkedResults = new ArrayList<>(subResults);
            forkedResults.addAll(mainResults);
            return forkedResults;
        } else if (subResults != null) {
            return subResults;
        } else {
            return mainResults;
        }
    }

    public DownloadSettings getTaskConfig(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return null;
        return downloadHandler.getSettings(downloadId);
    }

    public DownloadRecord getDownloadRecord(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return null;
        return downloadHandler.getRecord(downloadId);
    }

    public void setDownloadSettings(int downloadId, DownloadSettings settings) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setSettings(downloadId, settings);
    }

    /**
     * Each handler is queried only when non-null, and the lists are merged by id through
     * mergeResults, so the result is never null.
     */
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        SparseArray<DownloadInfo> distinctMap = new SparseArray<>();
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false) != null ? DownloadHandlerFactory.getDownloadHandler(false).getInfosByUrl(url) : null;
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true) != null ? DownloadHandlerFactory.getDownloadHandler(true).getInfosByUrl(url) : null;
        return mergeResults(subResults, mainResults, distinctMap);
    }

    /**
     * Deduplicates by task id, keeping the first item seen; the false handler's list is processed
     * first, so its entry wins for an id both report. Null items are skipped. SparseArray iterates
     * keys in ascending order, so the list is sorted by id: false [5:A], true [5:B, 3:C] gives [C,
     * A]. Both inputs null give an empty list.
     */
    private List<DownloadInfo> mergeResults(List<DownloadInfo> subResults, List<DownloadInfo> mainResults, SparseArray<DownloadInfo> distinctMap) {
        List<DownloadInfo> resultList = new ArrayList<>();
        if (subResults != null) {
            for (DownloadInfo item : subResults) {
                if (item != null && distinctMap.get(item.getId()) == null)
                    distinctMap.put(item.getId(), item);
            }
        }
        if (mainResults != null) {
            for (DownloadInfo item : mainResults) {
                if (item != null && distinctMap.get(item.getId()) == null)
                    distinctMap.put(item.getId(), item);
            }
        }
        for (int i = 0; i < distinctMap.size(); i++) {
            resultList.add(distinctMap.get(distinctMap.keyAt(i)));
        }
        return resultList;
    }

    /**
     * Same merge by id as getDownloadInfosByUrl, matching on name.
     */
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        SparseArray<DownloadInfo> distinctMap = new SparseArray<>();
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false) != null ? DownloadHandlerFactory.getDownloadHandler(false).getInfosByName(name) : null;
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true) != null ? DownloadHandlerFactory.getDownloadHandler(true).getInfosByName(name): null;
        return mergeResults(subResults, mainResults, distinctMap);
    }

    /**
     * Pauses the listed urls on the false handler, then on the true handler, skipping either if
     * null.
     */
    public void pauseDownloads(List<String> urlList) {
        DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
        if (downloadHandlerSub != null) {
            downloadHandlerSub.pause(urlList);
        }
        DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
        if (downloadHandlerMain != null) {
            downloadHandlerMain.pause(urlList);
        }
    }

    /**
     * Cancels on both handlers in the same order as pauseDownloads.
     */
    public void cancelDownloads(List<String> urlList) {
        DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
        if (downloadHandlerSub != null) {
            downloadHandlerSub.cancel(urlList);
        }
        DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
        if (downloadHandlerMain != null) {
            downloadHandlerMain.cancel(urlList);
        }
    }

    public void setDownloadVisible(final int downloadId, final boolean visible) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setVisible(downloadId, visible);
    }

    public void resetDownload(final int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.reset(downloadId);
    }

    /**
     * The listener's hashCode is passed as its key alongside the listener; a null listener is sent
     * with key 0.
     */
    public void setMainListener(final int downloadId, final DownloadListener downloadListener, final NotificationListener notificationListener, final boolean defaultPost) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setMainListener(downloadId, downloadListener == null ? 0 : downloadListener.hashCode(), downloadListener, notificationListener, defaultPost);
    }

    /**
     * Uses the same hashCode key scheme as setMainListener.
     */
    public void setSubListener(final int downloadId, final DownloadListener downloadListener, final NotificationListener notificationListener, final boolean defaultPost) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setSubListener(downloadId, downloadListener.hashCode(), downloadListener, notificationListener, defaultPost);
    }

    public void setListeners(int downloadId, DownloadListener downloadListener, NotificationListener notificationListener, boolean defaultPost, boolean asyncHandleDownloadContext) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setListeners(downloadId, downloadListener.hashCode(), downloadListener, notificationListener, defaultPost, asyncHandleDownloadContext);
    }

    /**
     * A null info gives false before any handler lookup; otherwise the info's own id decides the
     * routing.
     */
    public boolean isDownloadInfoValid(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        DownloadHandler downloadHandler = getHandler(info.getId());
        if (downloadHandler == null)
            return false;
        return downloadHandler.isInfoValid(info);
    }

    /**
     * Delegates to DownloadGlobals; no handler is consulted.
     */
    public boolean isMainProcessAlive() {
        return DownloadGlobals.isProcessAlive();
    }

    /**
     * Same merge by id as the other list queries, matching on mime type.
     */
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        SparseArray<DownloadInfo> distinctMap = new SparseArray<>();
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false) != null ? DownloadHandlerFactory.getDownloadHandler(false).getInfosByMimeType(mimeType) : null;
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true) != null ? DownloadHandlerFactory.getDownloadHandler(true).getInfosByMimeType(mimeType) : null;
        return mergeResults(subResults, mainResults, distinctMap);
    }

    public List<DownloadInfo> getDownloadInfosByDir(String path) {
        SparseArray<DownloadInfo> distinctMap = new SparseArray<>();
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false) != null ? DownloadHandlerFactory.getDownloadHandler(false).getInfosByDir(path) : null;
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true) != null ? DownloadHandlerFactory.getDownloadHandler(true).getInfosByDir(path) : null;
        return mergeResults(subResults, mainResults, distinctMap);
    }

    /**
     * Every task from both handlers, one entry per id, sorted by id through mergeResults.
     */
    public List<DownloadInfo> getAllDownloadInfos() {
        SparseArray<DownloadInfo> distinctMap = new SparseArray<>();
        List<DownloadInfo> subResults = DownloadHandlerFactory.getDownloadHandler(false) != null ? DownloadHandlerFactory.getDownloadHandler(false).getAllInfos() : null;
        List<DownloadInfo> mainResults = DownloadHandlerFactory.getDownloadHandler(true) != null ? DownloadHandlerFactory.getDownloadHandler(true).getAllInfos() :null;
        return mergeResults(subResults, mainResults, distinctMap);
    }

    /**
     * A null handler from switchHandler is reported to the builder's error handler with code 1003
     * and the info's download id, or 0 when the info is missing; a null builder is dropped without
     * a report.
     */
    public void download(final DownloadTaskBuilder builder) {
        final DownloadHandler handler = switchHandler(builder);
        if (handler == null) {
            if (builder != null) {
                TaskNotifier.notifyError(builder.getErrorHandler(), builder.getDownloadInfo(),
                        new DownloadException(1003, "tryDownload but getDownloadHandler failed")
                        , (builder.getDownloadInfo() != null) ? builder.getDownloadInfo().getDownloadId() : 0);
            }
            return;
        }
        // When the builder reports the same task already running, the hand-off is delayed 500 ms
        // on the main thread; otherwise handler.download runs at once on the caller's thread.
        if (builder.isSameTaskRunning()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.download(builder);
                }
            }, 500);
        } else {
            handler.download(builder);
        }
    }

    public boolean isDownloadStarted(int downloadId) {
        DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return false;
        return downloadHandler.isStarted(downloadId);
    }

    /**
     * Clears the cache for the id on both handlers, false first, skipping either if null.
     */
    public void clearDownloadCache(int downloadId) {
        DownloadHandler downloadHandlerSub = DownloadHandlerFactory.getDownloadHandler(false);
        if (downloadHandlerSub != null)
            downloadHandlerSub.clearCache(downloadId);
        DownloadHandler downloadHandlerMain = DownloadHandlerFactory.getDownloadHandler(true);
        if (downloadHandlerMain != null)
            downloadHandlerMain.clearCache(downloadId);
    }

    public void resumeDownload(final int downloadId) {
        // Id 0 is ignored. The id is marked as belonging to the true handler before that handler
        // is asked to resume the task.
        if (downloadId == 0)
            return;
        setCachedState(downloadId, true);
        // Unlike startDownload, getHandler is not consulted, so the current state does not affect
        // which handler resumes the task.
        DownloadHandler downloadHandler = DownloadHandlerFactory.getDownloadHandler(true);
        if (downloadHandler == null)
            return;
        downloadHandler.resume(downloadId);
    }

    public void addGlobalListener(GlobalDownloadListener globalListener) {
        DownloadGlobals.addGlobalListener(globalListener);
    }

    public void removeGlobalListener(GlobalDownloadListener globalListener) {
        DownloadGlobals.removeGlobalListener(globalListener);
    }

    /**
     * Only the false handler is asked; returns false when it is null.
     */
    public boolean isAnyDownloading() {
        final DownloadHandler downloadHandler = DownloadHandlerFactory.getDownloadHandler(false);
        return downloadHandler != null && downloadHandler.isAnyDownloading();
    }

    /**
     * Returns null when no handler is available for the id.
     */
    public DownloadSession getDownloadSession(int downloadId) {
        final DownloadHandler downloadHandler= getHandler(downloadId);
        if (downloadHandler == null)
            return null;
        return downloadHandler.getSession(downloadId);
    }

    /**
     * The length is forwarded to the routed handler and ignored when there is none.
     */
    public void setDownloadLength(int downloadId, long length) {
        final DownloadHandler downloadHandler = getHandler(downloadId);
        if (downloadHandler == null)
            return;
        downloadHandler.setLength(downloadId, length);
    }
}
