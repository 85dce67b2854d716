/*
 * A singleton schedules a foreground test on TaskExecutor after a fixed delay and gives the
 * callback the inverse of isAppForeground. checkMarket runs the same test as check.
 * isAppForeground is package-visible and reads the context from DownloadGlobals.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Confirms an open a while later: it worked when this app is no longer in the foreground.
 */
public class AppLinkCheckManager {
    /**
     * Delay passed to TaskExecutor.schedule before the foreground test runs.
     */
    private static final long CHECK_DELAY = 1000;
    private static final AppLinkCheckManager instance = new AppLinkCheckManager();

    public static AppLinkCheckManager getInstance() {
        return instance;
    }

    public void check(final AppLinkCheckCallback callback) {
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                callback.onResult(!isAppForeground());
            }
        }, CHECK_DELAY);
    }

    public void checkMarket(AppLinkCheckCallback callback) {
        check(callback);
    }

    /**
     * Finds the running process whose name equals the package name and reports foreground only for
     * IMPORTANCE_FOREGROUND. A missing manager, a null process list or no matching process all
     * count as not foreground, which check then reports as a successful open.
     */
    static boolean isAppForeground() {
        Context context = DownloadGlobals.getAppContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
