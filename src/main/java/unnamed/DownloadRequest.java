package unnamed;

import org.json.JSONObject;

/**
 * What an app download asks for: where from, where to and how to present it.
 */
public interface DownloadRequest {
    String getExtraInfo();

    String getTitle();

    String getIconUrl();

    String getDownloadUrl();

    String getFilePath();

    String getMimeType();

    String getMd5();

    String getFileName();

    String getVersionNameOrNull();

    Object getTag();

    int getVersionCode();

    boolean isAutoInstall();

    boolean isSilent();

    JSONObject getExtraJson();

    JSONObject getConfig();

    void setVersionCode(int versionCode);

    void setExtraInfo(String extraInfo);
}
