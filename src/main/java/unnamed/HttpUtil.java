/*
 * Performs a blocking HTTP POST with HttpURLConnection: writes the body in the given charset,
 * accepts only 2xx replies and reads the whole reply into a string. post sends JSON in UTF-8,
 * while send is the shared path that HttpHelper also uses for form bodies. Every failure ends as
 * null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /** POSTs the JSON body; returns the response body, or null when the request fails. */
    public static String post(String url, String body) {
        return send(url, body, "application/json; charset=UTF-8", "UTF-8");
    }

    static String send(String url, String body, String contentType, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each bounded to 15 seconds, so a stalled server returns null
            // rather than blocking forever.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            // Integer division groups codes by hundreds: 200 and 204 give 2, while 302 gives 3 and
            // returns null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads until end of stream, holding the whole body in memory before decoding it.
                while ((n = in.read(buf)) > 0) {
                    data.write(buf, 0, n);
                }
                return data.toString(charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, failure and early return alike, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
