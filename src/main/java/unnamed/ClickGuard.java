package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Refuses an automatic open of the same type again within a second.
 */
public class ClickGuard {
    private static final long INTERVAL = 1000;
    private static final Map<Integer, Long> lastAllowed = new HashMap<>();

    public static synchronized boolean isAllowed(int type) {
        long now = SystemClock.uptimeMillis();
        Long last = lastAllowed.get(type);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        lastAllowed.put(type, now);
        return true;
    }
}
