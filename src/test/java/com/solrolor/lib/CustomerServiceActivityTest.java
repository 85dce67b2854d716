/*
 * Checks that CustomerServiceActivity finishes at once on setup. Once the chat library's init
 * completes on the main looper, it starts the chat activity with the device's ANDROID_ID as the
 * customized ID and a client-info map that includes the package name.
 */
package com.solrolor.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.meiqia.meiqiasdk.util.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
	@Test
	public void opensChatWithDeviceIds() {
		// A known ANDROID_ID is set before DeviceInfo.init reads it, so the extra can be compared
		// exactly.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d");
		DeviceInfo.init(RuntimeEnvironment.getApplication()); // a device that has an id
		CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		// The activity has already finished here, yet the chat screen is still started later from
		// a callback posted to the main looper.
		assertTrue(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idle(); // the SDK answers its init
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("5e1f00d", chat.getStringExtra("customizedId"));
		HashMap<?, ?> info = (HashMap<?, ?>) chat.getSerializableExtra("clientInfo");
		assertTrue(info.containsValue(DeviceInfo.packageName));
	}
}
