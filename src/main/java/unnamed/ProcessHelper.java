/*
 * Answers process questions for the downloader using the application context held by
 * DownloadGlobals: whether the current process is the app's main one and whether the download
 * service is declared in a separate process. It also copies chunk lists.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

import java.util.ArrayList;
import java.util.List;

public class ProcessHelper {

    /** True when this process is the app's own (named like its package). */
    public static boolean isInMainProcess() {
        Context context = DownloadGlobals.getAppContext();
        // Without a context the check cannot run, so it assumes the main process.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // The main process carries the package name as its process name; a process
                    // declared with a suffix has a different name and gives false.
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }

    /** True when the download service is declared to run in a process of its own. */
    public static boolean isMultiProcess() {
        Context context = DownloadGlobals.getAppContext();
        if (context == null) {
            return false;
        }
        // Any lookup failure, such as the service not being declared, counts as single-process.
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, DownloadHandleService.class), 0);
            return info.processName != null && !info.processName.equals(context.getPackageName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a new list holding chunk.copy() of each element in order; a null list throws
     * NullPointerException.
     */
    public static List<ChunkInfo> convertChunks(List<ChunkInfo> chunks) {
        List<ChunkInfo> result = new ArrayList<>();
        for (ChunkInfo chunk : chunks) {
            result.add(chunk.copy());
        }
        return result;
    }
}
