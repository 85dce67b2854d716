/*
 * Process-wide singleton that writes to the Android log at error level under the tag
 * "ErrorLogger"; logException also records the stack trace.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {
    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void logError(String message) {
        Log.e("ErrorLogger", message);
    }

    public void logException(Exception e, String where) {
        Log.e("ErrorLogger", where, e);
    }
}
