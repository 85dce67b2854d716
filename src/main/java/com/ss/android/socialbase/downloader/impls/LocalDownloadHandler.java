/*
 * Keeps each task in two id-keyed maps: infos holds its DownloadInfo, and tasks holds its
 * DownloadTaskBuilder, which carries the listeners. Control runs from download to start, then to
 * runTask on a TaskExecutor worker, then to finish, and finish alone decides the outcome reported.
 * The running set marks ids that have a scheduled or active worker, and every entry point checks
 * it so that no id gets a second run. Other threads reach that worker only through stops: they
 * write a stop reason that the read loop polls and finish consumes. states is a separate int store
 * used only by getState and setState, apart from DownloadInfo's status.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ss.android.socialbase.downloader.downloader.DownloadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChunkInfo;
import unnamed.DownloadException;
import unnamed.DownloadInfo;
import unnamed.DownloadRecord;
import unnamed.DownloadSession;
import unnamed.DownloadSettings;
import unnamed.DownloadTaskBuilder;
import unnamed.HttpHeader;
import unnamed.ListenerCallback;
import unnamed.ListenerType;
import unnamed.NotificationListener;
import unnamed.TaskExecutor;
import unnamed.TaskNotifier;

/**
 * The downloader of this process: fetches each task over HTTP on a TaskExecutor worker into its
 * folder and file name, keeps its status and bytes, and tells its listeners of every change.
 * A run stops between two reads when pause, cancel, delete or reset asks it to.
 */
public class LocalDownloadHandler implements DownloadHandler {
    /**
     * Stop reasons put into stops by pause, cancel, delete and reset while a task runs; finish
     * picks the follow-up from them.
     */
    private static final int STOP_PAUSE = 1;
    private static final int STOP_CANCEL = 2;
    private static final int STOP_DELETE = 3;
    private static final int STOP_RESTART = 4;

    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final Map<Integer, DownloadTaskBuilder> tasks = new ConcurrentHashMap<>();
    /**
     * An id present here tells its worker to stop before its next read; only start and finish
     * remove entries.
     */
    private final Map<Integer, Integer> stops = new ConcurrentHashMap<>();
    /**
     * Ids whose worker is scheduled or running; finish removes the id, and so does the
     * already-complete path in runTask.
     */
    private final Set<Integer> running = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private final Map<Integer, List<ChunkInfo>> records = new ConcurrentHashMap<>();
    /**
     * SparseIntArray is not thread-safe, so getState and setState both lock on it.
     */
    private final SparseIntArray states = new SparseIntArray();

    @Override
    public boolean isRemoteAvailable() {
        return false;
    }

    @Override
    public void setDownloadFlag(int id, boolean flag) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setMainTarget(flag);
        }
    }

    @Override
    public int getState(int id) {
        synchronized (states) {
            return states.get(id, -1);
        }
    }

    @Override
    public void setState(int state, int id) {
        synchronized (states) {
            states.put(id, state);
        }
    }

    /** Stops the task; with flag its file is removed too. */
    @Override
    public void applyFlag(int id, boolean flag) {
        cancel(id);
        DownloadInfo info = infos.get(id);
        if (flag && info != null) {
            info.getTargetFile().delete();
        }
    }

    /** A task already running under the same id gets this task's listeners instead. */
    @Override
    public void download(DownloadTaskBuilder task) {
        DownloadInfo info = task.getDownloadInfo();
        int id = info.getId();
        if (running.contains(id)) {
            task.reuseSameTask();
            return;
        }
        // With downloading disabled the task is only registered; resume(id) can start it later.
        infos.put(id, info);
        tasks.put(id, task);
        if (task.isDownloadEnabled()) {
            start(id);
        }
    }

    private void start(final int id) {
        // Clearing first means a stop recorded earlier cannot end the new run at its first read.
        stops.remove(id);
        // The id is marked before the worker is queued. A download, resume or resumeAll that
        // arrives before the worker begins then sees the task as busy and does not start a second
        // run.
        running.add(id);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(id);
            }
        });
    }

    private void runTask(int id) {
        DownloadTaskBuilder task = tasks.get(id);
        // A task without url, folder or file name fails with code 1000 and is then forgotten.
        // clearCache works here only because finish has already taken the id out of running.
        if (!task.isDownloadInfoReady()) {
            finish(id, task, false, new DownloadException(1000, "url, folder or file name missing"));
            clearCache(id);
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        File file = info.getTargetFile();
        // A finished task whose file still holds all its bytes, say 5000 of a 5000-byte total, is
        // reported as a success without any request. A 4000-byte file falls through and resumes.
        if (info.isFinished() && file.length() == info.getTotalBytes()) {
            running.remove(id);
            notifyStatus(task, DownloadInfo.STATUS_SUCCESS, null);
            return;
        }
        notifyStatus(task, DownloadInfo.STATUS_START, null);
        DownloadException error = null;
        boolean done = false;
        HttpURLConnection conn = null;
        try {
            // Resumes from the smaller of the file length and the recorded count: a 4096-byte file
            // with 8192 recorded bytes gives 4096, and a missing file starts at 0.
            long offset = file.exists() ? Math.min(file.length(), info.getCurBytes()) : 0;
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // A zero or negative timeout leaves the connection's own defaults.
            if (info.getTimeout() > 0) {
                conn.setConnectTimeout(info.getTimeout());
                conn.setReadTimeout(info.getTimeout());
            }
            if (!TextUtils.isEmpty(info.getUserAgent())) {
                conn.setRequestProperty("User-Agent", info.getUserAgent());
            }
            HttpHeader header = info.getHeaders();
            // Only the single header the info returns is added.
            if (header != null) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(code, "http status " + code);
            }
            // A 200 means the server sent the whole body despite any Range, so the offset drops to
            // 0 and the file below is overwritten rather than appended to.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            // The total counts the bytes already on disk plus the body: offset 4096 and
            // Content-Length 10000 give 14096. An unknown length (-1) leaves the earlier total.
            if (conn.getContentLengthLong() >= 0) {
                info.setTotalBytes(offset + conn.getContentLengthLong());
            }
            if (TextUtils.isEmpty(info.getMimeType())) {
                info.setMimeType(conn.getContentType());
            }
            info.setCurBytes(offset);
            // A target without a parent folder throws here, and that RuntimeException is reported
            // as a failure with code 1000.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // The stop check comes before each read, so a pause or cancel takes effect once
                // the current read of up to 8192 bytes returns. Each chunk written is reported as
                // RUNNING.
                while (!stops.containsKey(id) && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.setCurBytes(info.getCurBytes() + n);
                    notifyStatus(task, DownloadInfo.STATUS_RUNNING, null);
                }
                // When the length is known, a stream that ends short without a stop becomes a
                // failure, for example at 12000 of 14096 bytes.
                if (!stops.containsKey(id) && conn.getContentLengthLong() >= 0 && info.getCurBytes() < info.getTotalBytes()) {
                    throw new IOException("connection closed at " + info.getCurBytes() + " of " + info.getTotalBytes() + " bytes");
                }
                // A stop that arrived during the loop makes the run not done, even if every byte
                // was read.
                done = !stops.containsKey(id);
            } finally {
                out.close();
                in.close();
            }
        } catch (DownloadException e) {
            error = e;
        } catch (IOException | RuntimeException e) {
            error = new DownloadException(1000, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        finish(id, task, done, error);
    }

    /**
     * Consumes the stop and frees the id before notifying, so listeners, and start on a restart,
     * see the task as not running. A run that did not finish and has no stop is a failure, and its
     * error also goes to the task's error handler. A pause keeps the file and byte count for
     * resume. A restart deletes the file and starts again without any CANCELED report. A cancel
     * keeps the data, while a delete forgets the task and its file; both report CANCELED.
     */
    private void finish(int id, DownloadTaskBuilder task, boolean done, DownloadException error) {
        Integer stop = stops.remove(id);
        running.remove(id);
        DownloadInfo info = task.getDownloadInfo();
        if (done) {
            // The total becomes the bytes actually read, which also fills it in when the server
            // gave no length.
            info.setTotalBytes(info.getCurBytes());
            notifyStatus(task, DownloadInfo.STATUS_SUCCESS, null);
        } else if (stop == null) {
            notifyStatus(task, DownloadInfo.STATUS_FAILED, error);
            TaskNotifier.notifyError(task.getErrorHandler(), info, error, id);
        } else if (stop == STOP_PAUSE) {
            notifyStatus(task, DownloadInfo.STATUS_PAUSED, null);
        } else if (stop == STOP_RESTART) {
            info.getTargetFile().delete();
            info.setCurBytes(0);
            start(id);
        } else {
            if (stop == STOP_DELETE) {
                remove(id);
            }
            notifyStatus(task, DownloadInfo.STATUS_CANCELED, null);
        }
    }

    private void notifyStatus(DownloadTaskBuilder task, int status, DownloadException e) {
        // The status is stored before TaskNotifier runs, so listeners that read the info see the
        // new value.
        task.getDownloadInfo().setStatus(status);
        TaskNotifier.notifyState(task, e, status);
    }

    /**
     * Deletes the file of the info held in infos, which is whichever info download or insertInfo
     * stored last.
     */
    private void remove(int id) {
        DownloadInfo info = infos.remove(id);
        tasks.remove(id);
        records.remove(id);
        if (info != null) {
            info.getTargetFile().delete();
        }
    }

    @Override
    public void pause(int id) {
        // A task that is not running gets no stop and no status change.
        if (running.contains(id)) {
            stops.put(id, STOP_PAUSE);
        }
    }

    @Override
    public void pause(List<String> urls) {
        for (DownloadInfo info : infos.values()) {
            if (urls.contains(info.getUrl())) {
                pause(info.getId());
            }
        }
    }

    @Override
    public void cancel(int id) {
        if (running.contains(id)) {
            stops.put(id, STOP_CANCEL);
        } else if (tasks.containsKey(id)) {
            notifyStatus(tasks.get(id), DownloadInfo.STATUS_CANCELED, null);
        }
    }

    @Override
    public void cancel(List<String> urls) {
        for (DownloadInfo info : infos.values()) {
            if (urls.contains(info.getUrl())) {
                cancel(info.getId());
            }
        }
    }

    /** Forgets the task and removes its file. */
    @Override
    public void delete(int id) {
        if (running.contains(id)) {
            stops.put(id, STOP_DELETE);
        } else {
            remove(id);
        }
    }

    /** Downloads the task again from its first byte. */
    @Override
    public void reset(int id) {
        if (running.contains(id)) {
            stops.put(id, STOP_RESTART);
        } else if (tasks.containsKey(id)) {
            DownloadInfo info = tasks.get(id).getDownloadInfo();
            info.getTargetFile().delete();
            info.setCurBytes(0);
            info.setStatus(DownloadInfo.STATUS_PREPARE);
            start(id);
        }
    }

    @Override
    public void pauseAll() {
        // Only tasks with a worker get a stop; the others keep their status.
        for (int id : running) {
            pause(id);
        }
    }

    /** Goes on with every paused task from the bytes it has. */
    @Override
    public void resumeAll() {
        for (DownloadTaskBuilder task : tasks.values()) {
            DownloadInfo info = task.getDownloadInfo();
            // Only PAUSED tasks restart, so failed or canceled ones stay as they are.
            if (info.getStatus() == DownloadInfo.STATUS_PAUSED && !running.contains(info.getId())) {
                start(info.getId());
            }
        }
    }

    /** Starts or goes on with a known task that is not running, from the bytes it has. */
    @Override
    public void resume(int id) {
        if (tasks.containsKey(id) && !running.contains(id)) {
            start(id);
        }
    }

    /** Forgets a task that is not running; its file stays. */
    @Override
    public void clearCache(int id) {
        // Ignored while the task runs, so a worker never loses its task or info partway through a
        // run.
        if (!running.contains(id)) {
            infos.remove(id);
            tasks.remove(id);
            records.remove(id);
        }
    }

    @Override
    public boolean isRunning(int id) {
        return running.contains(id);
    }

    @Override
    public boolean isStarted(int id) {
        DownloadInfo info = infos.get(id);
        // Any status other than PREPARE counts, so a failed or canceled task is still started.
        return running.contains(id) || (info != null && info.getStatus() != DownloadInfo.STATUS_PREPARE);
    }

    @Override
    public boolean isCompleted(int id) {
        DownloadInfo info = infos.get(id);
        return info != null && info.isFinished();
    }

    @Override
    public boolean isAnyDownloading() {
        return !running.isEmpty();
    }

    /** A finished task whose file is still there whole. */
    @Override
    public boolean isInfoValid(DownloadInfo info) {
        return info.isFinished() && info.getTargetFile().length() == info.getTotalBytes();
    }

    @Override
    public long getDownloadedBytes(int id) {
        DownloadInfo info = infos.get(id);
        // An unknown id gives 0 here and in getStatusCode.
        return info == null ? 0 : info.getCurBytes();
    }

    @Override
    public int getStatusCode(int id) {
        DownloadInfo info = infos.get(id);
        return info == null ? 0 : info.getStatus();
    }

    @Override
    public DownloadInfo getInfo(int id) {
        return infos.get(id);
    }

    @Override
    public void insertInfo(DownloadInfo info) {
        infos.put(info.getId(), info);
        // An info for an id with no task gets a new builder around it; an existing task keeps its
        // builder and that builder's own info.
        if (!tasks.containsKey(info.getId())) {
            tasks.put(info.getId(), new DownloadTaskBuilder(info));
        }
    }

    @Override
    public List<ChunkInfo> getRecords(int id) {
        return records.get(id);
    }

    @Override
    public void saveRecords(int id, List<ChunkInfo> list) {
        records.put(id, list);
    }

    @Override
    public DownloadRecord getRecord(int id) {
        DownloadInfo info = infos.get(id);
        // A new wrapper on each call, or null for an unknown id.
        return info == null ? null : new DownloadRecord(info);
    }

    @Override
    public DownloadSession getSession(int id) {
        DownloadTaskBuilder task = tasks.get(id);
        return task == null ? null : new DownloadSession(task);
    }

    @Override
    public DownloadSettings getSettings(int id) {
        DownloadTaskBuilder task = tasks.get(id);
        return task == null ? null : task.getDownloadSettings();
    }

    @Override
    public void setSettings(int id, DownloadSettings settings) {
        DownloadTaskBuilder task = tasks.get(id);
        if (task != null) {
            task.assignDownloadSettings(settings);
        }
    }

    /** This downloader shows no notification. */
    @Override
    public void setVisible(int id, boolean visible) {
    }

    @Override
    public void setLength(int id, long length) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setTotalBytes(length);
        }
    }

    /**
     * Selects the field that find compares.
     */
    private static final int BY_PATH = 0;
    private static final int BY_URL = 1;
    private static final int BY_NAME = 2;
    private static final int BY_MIME = 3;
    private static final int BY_DIR = 4;

    private List<DownloadInfo> find(int field, String value) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            // BY_DIR, the fallback, compares the save path.
            String v = field == BY_PATH ? info.getTargetFile().getPath()
                    : field == BY_URL ? info.getUrl()
                    : field == BY_NAME ? info.getName()
                    : field == BY_MIME ? info.getMimeType() : info.getSavePath();
            // The match is exact and case-sensitive. A null value matches nothing, and an info
            // whose field is null never matches.
            if (value != null && value.equals(v)) {
                result.add(info);
            }
        }
        return result;
    }

    /** path is the whole file path: folder and name. */
    @Override
    public List<DownloadInfo> getInfosByPath(String path) {
        return find(BY_PATH, path);
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        return find(BY_URL, url);
    }

    @Override
    public List<DownloadInfo> getInfosByName(String name) {
        return find(BY_NAME, name);
    }

    @Override
    public List<DownloadInfo> getInfosByMimeType(String mimeType) {
        return find(BY_MIME, mimeType);
    }

    @Override
    public List<DownloadInfo> getInfosByDir(String dir) {
        return find(BY_DIR, dir);
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        // A snapshot list; later changes to the maps do not show in it.
        return new ArrayList<>(infos.values());
    }

    @Override
    public void addListener(int id, ListenerCallback listener, ListenerType type, boolean bySelf) {
        DownloadTaskBuilder task = tasks.get(id);
        if (task != null && listener != null) {
            // The listener's hashCode is its key, so adding the same listener again reuses that
            // key.
            task.addListener(listener.hashCode(), listener, type, bySelf);
        }
    }

    @Override
    public void setMainListener(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost) {
        DownloadTaskBuilder task = tasks.get(id);
        if (task != null) {
            // The same key registers both the callback and the notification listener.
            task.addMainListener(key, listener);
            task.addNotificationListener(key, notificationListener);
        }
    }

    @Override
    public void setSubListener(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost) {
        DownloadTaskBuilder task = tasks.get(id);
        if (task != null) {
            task.addSubListener(key, listener);
            task.addNotificationListener(key, notificationListener);
        }
    }

    @Override
    public void setListeners(int id, int key, ListenerCallback listener, NotificationListener notificationListener, boolean defaultPost, boolean asyncHandleDownloadContext) {
        // Same as setMainListener.
        setMainListener(id, key, listener, notificationListener, defaultPost);
    }
}
