/*
 * Checks SetCrashDetailActivity's WebView. The URL loaded at setup carries the device model and
 * ends with the brand, the chrome client confirms JavaScript alerts, and the back key steps back
 * through web history before it closes the activity.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SetCrashDetailActivityTest {
	@Test
	public void loadsPageForDeviceAndBackWalksHistoryThenCloses() {
		SetCrashDetailActivity a = Robolectric.buildActivity(SetCrashDetailActivity.class).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.contains(Build.MODEL) && url.endsWith(Build.BRAND));
		// a page's alert is answered, so its script goes on
		boolean[] answered = {false};
		// The JsResult callback records whether the alert was confirmed. A return value of true
		// means the client handled the alert itself.
		assertTrue(web.getWebChromeClient().onJsAlert(null, url, "hi", new JsResult(r -> answered[0] = r.getResult())));
		assertTrue(answered[0]);

		// ShadowWebView lets the test choose canGoBack. With history, the back key calls goBack
		// once and the activity stays open; without history, the activity finishes.
		web.setCanGoBack(true);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(a.isFinishing());
		web.setCanGoBack(false);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
