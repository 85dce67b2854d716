/*
 * Singleton bridge to DownloadProxy. The full download overload fills a DownloadTaskBuilder from a
 * DownloadRequest, attaches the AppDownloadManager interceptor and every listener registered so
 * far, runs the task and stores the returned id under the caller's key. setStatus and setFlag
 * later look the key up to reach that task, and unknown keys are ignored. A listener added after a
 * download starts is not attached to it.
 */
package unnamed;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns AppDownloader's requests into DownloadProxy tasks, known afterwards by the caller's key.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    /**
     * Maps the caller's key to the DownloadProxy id; reusing a key overwrites the entry, so the
     * key then points at the newer task.
     */
    private final Map<String, Integer> ids = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so download can iterate over the listeners while addListener runs on another
     * thread.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static Dispatcher getInstance() {
        return instance;
    }

    /** Binds the listener to the task with the id. */
    public void download(Context context, int id, DownloadListener listener, DownloadTask task) {
        DownloadProxy.getInstance().setMainListener(id, listener, null, false);
    }

    public void download(String key, long adId, int scene, DownloadRequest request, Settings3 settings) {
        // Delegates with a null config and a null extra.
        download(key, adId, scene, request, settings, null, null);
    }

    /** Starts the request's download; the dispatcher's listeners follow it. */
    public void download(String key, long adId, int scene, DownloadRequest request, Settings3 settings, DownloadConfig config, DownloadExtra extra) {
        // The builder takes the request's fields one to one, except the notification flag: a
        // silent request gets no notification.
        DownloadTaskBuilder task = new DownloadTaskBuilder()
                .setUrl(request.getDownloadUrl())
                .setSavePath(request.getFilePath())
                .setFileName(request.getFileName())
                .setMimeType(request.getMimeType())
                .setMd5(request.getMd5())
                .setExtraJson(request.getExtraJson())
                .setShowNotification(!request.isSilent())
                .addInterceptor(AppDownloadManager.getInstance().getInterceptor());
        // Listeners are copied onto this task at start time.
        for (Listener listener : listeners) {
            task.addMainListener(listener);
        }
        ids.put(key, task.executeDownload());
    }

    public void setStatus(String key, int status) {
        Integer id = ids.get(key);
        // The key or the handler may be missing, for example in a new process where ids is empty;
        // either case leaves the state unchanged.
        DownloadHandler handler = id == null ? null : DownloadProxy.getInstance().getHandler(id);
        if (handler != null) {
            handler.setState(status, id);
        }
    }

    public void setFlag(String key, boolean flag) {
        Integer id = ids.get(key);
        if (id != null) {
            DownloadProxy.getInstance().applyFlag(id, flag);
        }
    }

    public void addListener(Listener listener) {
        // Null is dropped but duplicates are not, so a listener added twice is attached twice to
        // later tasks.
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
