package unnamed;

import android.content.Context;

/**
 * Told when an open was confirmed; the default one does nothing.
 */
public interface InterceptorCallback {
    default void intercept(Context context, long downloadId, String fileName, String savePath, String packageName, int type) {
    }

    default void intercept(Context context, DownloadParams target, String savePath, String fileName, String packageName, int type) {
    }
}
