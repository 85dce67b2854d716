package unnamed;

import org.json.JSONObject;

/**
 * A download task as the storage settings see it: a special task uses the global special settings.
 */
public interface DownloadTask {
    boolean isSpecialTask();

    JSONObject getSettings();
}
