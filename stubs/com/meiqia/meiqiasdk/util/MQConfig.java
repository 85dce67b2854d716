// Stand-in for the customer-service SDK's init entry (com.meiqia.meiqiasdk.util.MQConfig): no server, the client id is derived locally.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import unnamed.InitCallback;

public class MQConfig {
    public static boolean ހ;

    /** Registers the app key and answers, on the main thread, with a client id for this app and key. */
    public static void init(Context context, String appKey, final InitCallback callback) {
        final String clientId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appKey).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(clientId);
            }
        });
    }
}
