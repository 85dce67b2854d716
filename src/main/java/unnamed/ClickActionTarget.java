/*
 * Implements DownloadParams directly over a JSONObject. Each getter reads one key with an opt
 * method, so a missing key gives 0, false, an empty string or null rather than an exception. The
 * constructor keeps the given object itself, so setStatus and toJson work on the caller's JSON,
 * which subclasses such as ContextHolder fill.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A download item that a click acts on, kept as its JSON.
 */
public class ClickActionTarget implements DownloadParams {
    /**
     * Package-private so that ContextHolder can write the keys these getters read.
     */
    final JSONObject json;

    public ClickActionTarget(JSONObject json) {
        this.json = json;
    }

    @Override
    public long getDownloadId() {
        return json.optLong("download_id");
    }

    @Override
    public String getPackageName() {
        return json.optString("package_name");
    }

    @Override
    public String getFileName() {
        return json.optString("file_name");
    }

    @Override
    public String getSavePath() {
        return json.optString("save_path");
    }

    @Override
    public int getDownloadScene() {
        return json.optInt("download_scene");
    }

    @Override
    public DeepLinkInfo getDeepLinkInfo() {
        String url = json.optString("open_url");
        // An empty or missing open_url gives null, and callers such as ContextHolder check for
        // null before calling getUrl.
        return TextUtils.isEmpty(url) ? null : new DeepLinkInfo(url);
    }

    @Override
    public int getStoreType() {
        return json.optInt("store_type");
    }

    @Override
    public boolean isSpecialStore() {
        return json.optBoolean("special_store");
    }

    @Override
    public JSONObject getStoreSettings() {
        // optJSONObject gives null when the key is absent or does not hold an object.
        return json.optJSONObject("store_settings");
    }

    @Override
    public boolean isReserveSpaceEnabled() {
        return json.optBoolean("reserve_space");
    }

    public void setStatus(int status) {
        // Stored under "status" in the same JSON, so it shows up in toJson; no getter here reads
        // it back.
        JsonUtils.put(json, "status", status);
    }

    public JSONObject toJson() {
        return json;
    }
}
