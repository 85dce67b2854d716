package unnamed;

import org.json.JSONObject;

/**
 * What the click flows, the analytics events and the storage settings read from a download item.
 */
public interface DownloadParams {
    long getDownloadId();

    String getPackageName();

    String getFileName();

    String getSavePath();

    int getDownloadScene();

    DeepLinkInfo getDeepLinkInfo();

    /** A download id whose saved settings apply, 0 for none. */
    int getStoreType();

    boolean isSpecialStore();

    JSONObject getStoreSettings();

    boolean isReserveSpaceEnabled();
}
