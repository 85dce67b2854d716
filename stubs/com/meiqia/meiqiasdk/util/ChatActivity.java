// Stand-in for the customer-service SDK's chat screen: an empty screen (the chat itself is the SDK's).
package com.meiqia.meiqiasdk.util;

import android.app.Activity;

public class ChatActivity extends Activity {
}
