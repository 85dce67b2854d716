/*
 * Starts DoubleOpenActivity under Robolectric against a local HTTP backend, reached through the
 * JVM proxy properties. The test checks that setup registers the application and the activity in
 * AppContext and fills in DeviceInfo. It then waits for the background sync to store channel info.
 * Finally it checks that the app-list button starts SelectAppActivity and that the menu button
 * gets as far as SettingsDialog's constructor.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.com.wechat.special.lib.SettingsDialog;
import com.solrolor.lib.selectapp.SelectAppActivity;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.AppContext;
import unnamed.R;

/** The app's start under Robolectric against the backend stand-in (also the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class DoubleOpenActivityTest {

	/**
	 * A fresh server on a free port for each test; tearDown stops it and clears the proxy
	 * properties.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// the sync's fetch times are static: another test's sync in this JVM must not hold this one back
		for (String name : new String[] {"lastOrderFetchTime", "lastChannelFetchTime", "lastMessageFetchTime"}) {
			Field field = DataFetchThread.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setLong(null, 0);
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void startSyncsAndOpensTheAppList() throws Exception {
		DoubleOpenActivity activity = Robolectric.setupActivity(DoubleOpenActivity.class);
		// Setup publishes the application as the shared context and this activity as the top
		// activity.
		assertSame(activity.getApplication(), AppContext.getInstance().getContext());
		assertSame(activity, AppContext.getInstance().getTopActivity());
		assertEquals(activity.getPackageName(), DeviceInfo.packageName);

		// The sync runs on its own thread, so the test polls every 100 ms, for up to 20 s, until
		// channel info appears.
		long end = System.currentTimeMillis() + 20000;
		while (DataCache.getChannelInfo(activity) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNotNull(DataCache.getChannelInfo(activity));
		assertEquals(0, DataCache.getOrderInfo(activity).getStatus());
		// Printed so a manual run shows the synced values.
		System.out.println("synced: order price type " + DataCache.getOrderInfo(activity).getPricetype()
				+ ", share " + DataCache.getShareText(activity));

		activity.findViewById(R.id.btnAppList).performClick();
		assertEquals(SelectAppActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The menu click is expected to throw. The catch checks the frame inside SettingsDialog,
		// so an exception thrown from anywhere else fails the test.
		try {
			activity.findViewById(R.id.btnMenu).performClick();
			fail();
		} catch (StringIndexOutOfBoundsException e) {
			// the menu is reached and stops on its hidden colour string (Color.parseColor(""))
			assertEquals("<init>", findFrame(e, SettingsDialog.class).getMethodName());
		}
	}

	/**
	 * Returns the first frame of cls, searching from the throw point outward. When no frame
	 * matches, the exception is rethrown wrapped in an AssertionError, so the failure keeps its
	 * trace.
	 */
	private static StackTraceElement findFrame(Throwable e, Class<?> cls) {
		for (StackTraceElement frame : e.getStackTrace()) {
			if (frame.getClassName().equals(cls.getName())) {
				return frame;
			}
		}
		throw new AssertionError(e);
	}
}
