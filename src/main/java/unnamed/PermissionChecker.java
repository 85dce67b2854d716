/*
 * Schedules a permission check on TaskExecutor, passing timeOut with it, and reports a boolean to
 * the callback.
 */
package unnamed;

import android.support.annotation.NonNull;

public class PermissionChecker {
    public void check(@NonNull final ContextHolder holder, @NonNull final PermissionCallback callback, int timeOut) {
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // The callback gets false without any request when PermissionUtils.check passes or
                // PermissionManager.canRequest refuses; otherwise the request result is forwarded.
                if (PermissionUtils.check(holder)) {
                    callback.onResult(false);
                    return;
                }
                if (!PermissionManager.canRequest(holder)) {
                    callback.onResult(false);
                    return;
                }
                PermissionManager.request(holder, new BooleanCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        callback.onResult(granted);
                    }
                });
            }
        }, timeOut);
    }
}
