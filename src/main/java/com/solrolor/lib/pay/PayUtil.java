/*
 * Builds a signed Alipay order string from device details, an optional logged-in uid and the
 * caller's title and price. It then runs the Alipay PayTask on a new thread and posts the result
 * map to the caller's Handler as a MSG_PAY_RESULT message. The Activity and Handler passed to the
 * constructor are the instance's only state, and both are used from that worker thread.
 */
package com.solrolor.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.Symbols;

public class PayUtil {


    public static final String EMPTY_LABEL = "";
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TEXT_ALT = "";

    /**
     * The Message.what value the handler checks to pick out the payment result.
     */
    public static final int MSG_PAY_RESULT = 1;
    private Activity activity;
    private Handler handler;

    public PayUtil(Activity activity,Handler handler){
        this.activity = activity;
        this.handler = handler;

    }

    // XORs the characters from the end, alternating between two keys
    public static String decode(Object encoded) {
        // A non-String argument throws ClassCastException, null throws NullPointerException at
        // length(), and an empty string returns empty.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        // For length 3, index 2 is XORed with 0x68, index 1 with 0x73, then index 0 with 0x68, and
        // the loop stops at the break. For length 2, index 1 takes 0x68, index 0 takes 0x73, and i
        // becomes -1.
        int i = length - 1;
        while (i >= 0) {
            char current = text.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (current ^ 0x68);
            if (prev < 0) {
                break;
            }
            i = prev - 1;
            chars[prev] = (char) (text.charAt(prev) ^ 0x73);
        }
        return new String(chars);
    }

    public void pay(int type, String title, String price, String imeiPhone) {
        // Returns without building an order when EMPTY_TEXT is empty, or when both other constants
        // are empty.
        if (TextUtils.isEmpty(EMPTY_TEXT) || (TextUtils.isEmpty(EMPTY_TEXT_ALT) && TextUtils.isEmpty(EMPTY_LABEL))) {
            return;
        }

        SaveOrderRequest saveOrderRequest = new SaveOrderRequest();
        saveOrderRequest.setPackageX(DeviceInfo.packageName);
        saveOrderRequest.setUniqueid(DeviceInfo.deviceId);
        saveOrderRequest.setImei(DeviceInfo.imei);
        // parseInt throws NumberFormatException if channelId is not a decimal integer, which
        // aborts before any thread starts.
        saveOrderRequest.setChanleid(Integer.parseInt(DeviceInfo.channelId));
        saveOrderRequest.setVer(DeviceInfo.androidId);
        saveOrderRequest.setModel(DeviceInfo.deviceModel);
        saveOrderRequest.setType(type);
        saveOrderRequest.setMachinemac(EMPTY_TEXT);
        saveOrderRequest.setMd5(DeviceInfo.macAddress);
        saveOrderRequest.setAppvercode(DeviceInfo.versionCode);

        // The uid defaults to empty and is replaced only when login is enabled and a cached login
        // is still alive.
        saveOrderRequest.setUid("");
        if (AppConfig.loginEnabled) {
            LoginResponse loginResponse = DataCache.getLogin(AppContext.getInstance().getContext());
            if (loginResponse != null && loginResponse.isAlive()) {
                saveOrderRequest.setUid(loginResponse.getUid());
            }
        }

        Map<String, String> params = OrderParams.buildParams("", title, price, imeiPhone, saveOrderRequest);
        String orderInfo = OrderParams.buildQuery(params);

        // The signature covers the same params as the query. The final order string is the query,
        // a separator, then the signature.
        String sign = OrderParams.buildSign(params, EMPTY_TEXT, true);
        final String orderString = orderInfo + Symbols.decode("") + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void  run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread. Its result is posted through the handler so the caller processes it on
                // the handler's thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderString, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
