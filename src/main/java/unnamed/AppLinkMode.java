package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * How the applink ad click is reported (setting "applink_ad_click_mode"): 1 once per item, 2 every time.
 */
public class AppLinkMode {
    private static final AppLinkMode instance = new AppLinkMode();
    private final Set<String> reported = new HashSet<>();

    public static AppLinkMode getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return DownloadGlobals.getSettings().optInt("applink_ad_click_mode") == 1;
    }

    public boolean isForced() {
        return DownloadGlobals.getSettings().optInt("applink_ad_click_mode") == 2;
    }

    /** True when the click of this item was reported before; marks it reported. */
    public synchronized boolean isEnabledFor(long id, long downloadId) {
        return !reported.add(id + "_" + downloadId);
    }
}
