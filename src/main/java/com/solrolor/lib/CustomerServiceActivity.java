/*
 * Opens an SDK chat screen from a short-lived activity. onCreate starts SDK initialization with a
 * decoded key, then finishes at once; only when initialization succeeds does the callback gather
 * device identifiers, attach them as client info and launch the chat intent.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

import unnamed.InitCallback;
import unnamed.R;
import unnamed.Strings;

public class CustomerServiceActivity extends Activity {

    private void openCustomerService() {
        MQConfig.init(this, Strings.decode((Object) ""), new InitCallback() {
            // On failure nothing is shown or retried, so no chat screen opens.
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(String result) {
                MQConfig.ހ = false;
                // Keys are decoded strings; values are the static DeviceInfo fields as they stand
                // when the callback runs.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(PathUtil.decode(""), DeviceInfo.imei);
                hashMap.put(BeautyApi.xorDecode((Object) ""), DeviceInfo.deviceId);
                hashMap.put(PathUtil.decode(""), DeviceInfo.androidId);
                hashMap.put(BeautyApi.xorDecode((Object) ""), DeviceInfo.packageName);
                // The device ID is used twice, as a client-info value and as the customized ID
                // given to the builder.
                Intent intent = new MQIntentBuilder(CustomerServiceActivity.this).setCustomizedId(DeviceInfo.deviceId).setClientInfo(hashMap).build();
                CustomerServiceActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_customerservice);
        openCustomerService();
        // Finishing does not wait for the callback; the chat screen is started later from
        // onSuccess.
        finish();
    }
}
