/*
 * Singleton logger with three event overloads that all end in one writing method, plus a separate
 * ad-click line. logDelayEvent writes at once, the same way logEvent does.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes the download analytics events to the device log, one line per event.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void logEvent(String tag, DownloadParams params) {
        logEvent(tag, null, params);
    }

    public void logEvent(String tag, JSONObject extra, DownloadParams params) {
        // The line is the tag, the download id and the extra JSON, separated by spaces. A null
        // extra prints as "null", and params must not be null.
        Log.i("AnalyticsLogger", tag + " " + params.getDownloadId() + " " + extra);
    }

    public void logDelayEvent(String tag, JSONObject extra, DownloadParams params) {
        logEvent(tag, extra, params);
    }

    public void logAdClick(long id, int type) {
        Log.i("AnalyticsLogger", "ad_click " + id + " " + type);
    }
}
