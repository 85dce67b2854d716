/*
 * Static holder of the downloader's context, settings JSON, empty interceptor and event listener
 * objects, and list of global listeners. The context falls back to AppContext until initIfAbsent
 * stores one, and both isInitialized and isProcessAlive come down to getContext being non-null.
 * Listener access is synchronized on the list, and readers get a copy they can iterate while
 * others add or remove.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the downloader: the context and the global listeners.
 * com.ss.android.socialbase.downloader.downloader.DownloadGlobals is this same class.
 */
public class DownloadGlobals {
    /**
     * Volatile, so a context stored under the class lock is seen by getContext, which takes no
     * lock.
     */
    private static volatile Context context;
    private static final List<GlobalDownloadListener> globalListeners = new ArrayList<>();

    public static synchronized void initIfAbsent(Context ctx) {
        // Only the first non-null context is kept. If AppContext already has a context, nothing is
        // stored, because getContext is then already non-null.
        if (getContext() == null && ctx != null) {
            // The application context is preferred, so this long-lived static field does not hold
            // an Activity.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The context given to initIfAbsent, else the app's own. */
    public static Context getContext() {
        return context != null ? context : AppContext.getInstance().getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static boolean isInitialized() {
        return getContext() != null;
    }

    public static boolean isMainProcess() {
        return ProcessHelper.isInMainProcess();
    }

    public static boolean isProcessAlive() {
        return isInitialized();
    }

    /**
     * One shared mutable object. AppLinkMode reads applink_ad_click_mode from it, and an opt
     * lookup of a missing key gives 0.
     */
    private static final org.json.JSONObject settings = new org.json.JSONObject();
    /**
     * Anonymous implementations with no members of their own, one instance of each shared by all
     * callers.
     */
    private static final InterceptorCallback interceptorCallback = new InterceptorCallback() {
    };
    private static final OpenEventListener eventListener = new OpenEventListener() {
    };

    /** The global download settings. */
    public static org.json.JSONObject getSettings() {
        return settings;
    }

    public static InterceptorCallback getInterceptorCallback() {
        return interceptorCallback;
    }

    public static OpenEventListener getEventListener() {
        return eventListener;
    }

    /** The id of a task follows from its folder and file name, so a task found again keeps its id. */
    public static int getDownloadIdByName(String path, String name) {
        // An empty folder or name gives the id 0.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return 0;
        }
        // Example: path /sdcard/Download and name a.apk give the hashCode of
        // "/sdcard/Download/a.apk", so the same pair always maps to the same int. A relative path
        // is first resolved against the working directory.
        return new File(path, name).getAbsolutePath().hashCode();
    }

    public static void addGlobalListener(GlobalDownloadListener listener) {
        synchronized (globalListeners) {
            // The contains check keeps each listener once, compared with equals.
            if (listener != null && !globalListeners.contains(listener)) {
                globalListeners.add(listener);
            }
        }
    }

    public static void removeGlobalListener(GlobalDownloadListener listener) {
        synchronized (globalListeners) {
            globalListeners.remove(listener);
        }
    }

    public static List<GlobalDownloadListener> getGlobalListeners() {
        synchronized (globalListeners) {
            return new ArrayList<>(globalListeners);
        }
    }
}
