/*
 * Helpers for JSON; put logs the JSONException that JSONObject.put raises, e.g. for a null key,
 * through ErrorLogger instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ErrorLogger.getInstance().logException(e, "JsonUtils.put");
        }
    }

    /** name, or prefix_name when there is a prefix. */
    public static String join(String prefix, String name) {
        // ("ad", "click") gives "ad_click"; a null or empty prefix gives the name alone.
        return TextUtils.isEmpty(prefix) ? name : prefix + "_" + name;
    }
}
