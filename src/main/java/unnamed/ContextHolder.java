/*
 * Builds the saved record of a download item by copying each DownloadParams value of a target into
 * a new JSONObject, under the keys ClickActionTarget reads. Setters then add the type, timestamp
 * and scene of the last handling. A record is either built from a target or restored with fromJson
 * from stored JSON, and its id is the download id.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The saved record of a download item: the item, where its file goes, and how it was last handled.
 */
public class ContextHolder extends ClickActionTarget {

    /**
     * Private so that stored JSON comes in only through fromJson, which maps null to null.
     */
    private ContextHolder(JSONObject json) {
        super(json);
    }

    public ContextHolder(DownloadParams target, String fileName, String savePath) {
        super(new JSONObject());
        // Read once, so that a null deep link is stored as a null open_url instead of failing on
        // getUrl.
        DeepLinkInfo deepLinkInfo = target.getDeepLinkInfo();
        JsonUtils.put(json, "download_id", target.getDownloadId());
        JsonUtils.put(json, "package_name", target.getPackageName());
        JsonUtils.put(json, "open_url", deepLinkInfo == null ? null : deepLinkInfo.getUrl());
        JsonUtils.put(json, "download_scene", target.getDownloadScene());
        JsonUtils.put(json, "store_type", target.getStoreType());
        JsonUtils.put(json, "special_store", target.isSpecialStore());
        JsonUtils.put(json, "store_settings", target.getStoreSettings());
        JsonUtils.put(json, "reserve_space", target.isReserveSpaceEnabled());
        // File name and save path come from the arguments, not from the target, so a record can
        // point at a different file than the item itself.
        JsonUtils.put(json, "file_name", fileName);
        JsonUtils.put(json, "save_path", savePath);
    }

    public static ContextHolder fromJson(JSONObject json) {
        return json == null ? null : new ContextHolder(json);
    }

    public long getId() {
        return getDownloadId();
    }

    public String getUrl() {
        // Unlike getDeepLinkInfo, this gives the raw string, which is empty when absent.
        return json.optString("open_url");
    }

    public int getType() {
        return json.optInt("type");
    }

    public void setType(int type) {
        JsonUtils.put(json, "type", type);
    }

    public void setTimestamp(long timestamp) {
        JsonUtils.put(json, "timestamp", timestamp);
    }

    public void setScene(int scene) {
        JsonUtils.put(json, "scene", scene);
    }
}
