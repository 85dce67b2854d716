package unnamed;

import org.json.JSONObject;

/**
 * Settings of one download over the global download settings: a key the download lacks is read
 * from DownloadGlobals.getSettings().
 */
public class SettingsStore {
    private static final SettingsStore DEFAULT = new SettingsStore(null);
    private final JSONObject json;

    private SettingsStore(JSONObject json) {
        this.json = json;
    }

    public static SettingsStore getDefault() {
        return DEFAULT;
    }

    public static SettingsStore getInstance() {
        return DEFAULT;
    }

    public static SettingsStore of(JSONObject json) {
        return json == null ? DEFAULT : new SettingsStore(json);
    }

    /** The settings saved with the record of this download id. */
    public static SettingsStore of(int id) {
        ContextHolder record = ConfigLoader.getInstance().getTask(id);
        return record == null ? DEFAULT : of(record.getStoreSettings());
    }

    private JSONObject source(String key) {
        return json != null && json.has(key) ? json : DownloadGlobals.getSettings();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return source(key).optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return source(key).optLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return source(key).optDouble(key, defaultValue);
    }
}
