/*
 * Requests the external-storage write permission from whichever activity AppContext reports on
 * top, and reports the outcome by checking the permission again when that activity resumes, not
 * through onRequestPermissionsResult. The lifecycle listener is registered before the request is
 * made, so the resume that follows the permission dialog is not missed.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks for the storage permission on the top activity; the answer is read when that activity
 * resumes after the permission dialog.
 */
public class PermissionManager {

    /**
     * True only when there is a top activity that is not finishing, so a permission dialog could
     * be shown on it.
     */
    public static boolean canRequest(ContextHolder holder) {
        Activity activity = AppContext.getInstance().getTopActivity();
        return activity != null && !activity.isFinishing();
    }

    public static void request(final ContextHolder holder, final BooleanCallback callback) {
        final Activity activity = AppContext.getInstance().getTopActivity();
        // Runs both steps on the main thread, where activity lifecycle callbacks are delivered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public void onActivityResumed(Activity resumed) {
                        if (resumed == activity) {
                            // Unregisters before reporting, so the result is delivered once even
                            // if the same activity resumes again later.
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                            callback.onResult(PermissionUtils.check(holder));
                        }
                    }

                    public void onActivityCreated(Activity a, Bundle state) {
                    }

                    public void onActivityStarted(Activity a) {
                    }

                    public void onActivityPaused(Activity a) {
                    }

                    public void onActivityStopped(Activity a) {
                    }

                    public void onActivitySaveInstanceState(Activity a, Bundle state) {
                    }

                    public void onActivityDestroyed(Activity a) {
                    }
                });
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        });
    }
}
