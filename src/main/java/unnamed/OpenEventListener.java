package unnamed;

import android.content.Context;

/**
 * Told when a download item was opened; the default one does nothing.
 */
public interface OpenEventListener {
    default void notifyOpen(Context context, long downloadId, String fileName, String savePath, String packageName, String source) {
    }

    default void notifyOpen(Context context, DownloadParams target, String savePath, String fileName, String packageName, String source) {
    }
}
