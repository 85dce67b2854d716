/*
 * Sends a map as a URL-encoded form POST through HttpUtil.send and turns any failure into an empty
 * string.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {

    /** Form POST of the params in the charset; returns the response body, or "" when the request fails. */
    public static String request(String url, Map params, String charset) {
        try {
            StringBuilder body = new StringBuilder();
            // The Map is raw, so keys and values become text through String.valueOf; a null value
            // is sent as "null".
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // '&' goes only between pairs, e.g. {a=1, b=2} gives "a=1&b=2" in the map's
                // iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // An unknown charset makes URLEncoder throw, which the catch below maps to "".
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
            String result = HttpUtil.send(url, body.toString(),
                    "application/x-www-form-urlencoded; charset=" + charset, charset);
            // send yields null for a non-2xx reply or an I/O error; both become "".
            return result == null ? "" : result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
