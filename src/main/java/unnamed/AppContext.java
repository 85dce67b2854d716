/*
 * Process-wide singleton that holds the application context and the most recently created or
 * resumed Activity. init must run first: until then getContext returns null, and getPackageManager
 * and getHostPackageName throw NullPointerException. The installed-app list and stopping all apps
 * go straight to VirtualEngine. getInstance, instance and get all return the same object.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Context context;
    private Activity topActivity;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    /** Called by the Application: keeps its context and tracks the resumed Activity. */
    public static void init(Application app) {
        INSTANCE.context = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                // Set on create as well as on resume, so an Activity that is still being created
                // is already reported as the top one.
                INSTANCE.topActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                INSTANCE.topActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed Activity is still the one held, so a newer top
                // Activity is not lost and no destroyed Activity is kept.
                if (INSTANCE.topActivity == activity) {
                    INSTANCE.topActivity = null;
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public String getHostPackageName() {
        return context.getPackageName();
    }

    public List<InstalledAppInfo> getInstalledApps(int flags) {
        return VirtualEngine.getInstalledApps(flags);
    }

    public void stopAllApps() {
        VirtualEngine.stopAllApps();
    }
}
