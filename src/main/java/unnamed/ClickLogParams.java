package unnamed;

import org.json.JSONObject;

/**
 * The fields every click event carries: the item's deep link and package.
 */
public class ClickLogParams {
    public static JSONObject fillParams(JSONObject params, DownloadParams item) {
        DeepLinkInfo deepLinkInfo = item.getDeepLinkInfo();
        JsonUtils.put(params, "open_url", deepLinkInfo == null ? null : deepLinkInfo.getUrl());
        JsonUtils.put(params, "package_name", item.getPackageName());
        return params;
    }
}
