// Stand-in for the customer-service SDK's chat intent builder (com.meiqia.meiqiasdk.util.u789).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class u789 {
    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";
    private final Intent intent;

    public u789(Context context) {
        intent = new Intent(context, ChatActivity.class);
    }

    public u789 ؠ(String customizedId) {
        intent.putExtra(CUSTOMIZED_ID, customizedId);
        return this;
    }

    public u789 ֏(HashMap<String, String> clientInfo) {
        intent.putExtra(CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent ֏() {
        return intent;
    }
}
