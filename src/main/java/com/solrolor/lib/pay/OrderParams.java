/*
 * Builds the parameter map of an app-pay order, then renders it twice: as a URL-encoded query
 * string, and as an RSA signature over the same sorted keys with unencoded values. A single Date
 * feeds both the order number and the timestamp, so the two agree to the second. buildSign returns
 * a whole "sign=" pair, ready to follow the query after an '&'.
 */
package com.solrolor.lib.pay;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

// Client-signed Alipay app-pay order: parameters, query string and signature
public class OrderParams {

    /**
     * The order number is the current second as 14 digits plus a random 0–9999 with no zero
     * padding, so it is 15 to 18 characters long.
     */
    public static Map<String, String> buildParams(String appId, String subject, String amount, String body, SaveOrderRequest request) {
        Date now = new Date();
        JsonObject biz = new JsonObject();
        biz.addProperty("timeout_express", "30m");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("total_amount", amount);
        biz.addProperty("subject", subject);
        biz.addProperty("body", body);
        biz.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + new Random().nextInt(10000));
        // Gson turns the request into JSON, which is then form-encoded with the platform default
        // charset, so spaces become '+'.
        biz.addProperty("passback_params", URLEncoder.encode(new Gson().toJson(request)));

        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        params.put("version", "1.0");
        return params;
    }

    public static String buildQuery(Map<String, String> params) {
        return join(params, true);
    }

    /**
     * Decodes the Base64 PKCS#8 key and signs the unencoded sorted string as UTF-8, with
     * SHA256withRSA when rsa2 is set and SHA1withRSA otherwise. Any exception, such as a malformed
     * key, is printed and gives an empty string.
     */
    public static String buildSign(Map<String, String> params, String privateKey, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(join(params, false).getBytes("UTF-8"));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copying into a TreeMap sorts the keys whatever the input map, and only values are encoded:
     * {b="x y", a="1"} gives "a=1&b=x+y" with encode and "a=1&b=x y" without.
     */
    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value) : value);
        }
        return sb.toString();
    }
}
