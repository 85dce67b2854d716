package unnamed;

import android.util.SparseArray;

/**
 * Passes a task's status changes to its listeners, the global listeners and its error handler.
 */
public class TaskNotifier {

    /** Tells the main, sub and notification listeners of the task, then the global listeners. */
    public static void notifyState(DownloadTaskBuilder task, DownloadException e, int status) {
        DownloadInfo info = task.getDownloadInfo();
        for (ListenerType type : ListenerType.values()) {
            SparseArray<ListenerCallback> listeners = task.getListeners(type);
            SparseArray<ListenerCallback> copy;
            synchronized (listeners) {
                copy = listeners.clone();
            }
            for (int i = 0; i < copy.size(); i++) {
                if (copy.valueAt(i) != null) {
                    copy.valueAt(i).onStatusChanged(status, info, e);
                }
            }
        }
        for (GlobalDownloadListener listener : DownloadGlobals.getGlobalListeners()) {
            listener.onStatusChanged(status, info, e);
        }
    }

    public static void notifyError(ErrorHandler handler, DownloadInfo info, DownloadException e, int id) {
        if (handler != null) {
            handler.onError(info, e, id);
        }
    }
}
