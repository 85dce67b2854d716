package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Refuses an automatic open of the same type within a second of the last one.
 */
public class ClickGuard {
    private static final Map<Integer, Long> last = new HashMap<>();

    public static synchronized boolean isAllowed(int type) {
        long now = SystemClock.uptimeMillis();
        Long before = last.put(type, now);
        return before == null || now - before >= 1000;
    }
}
