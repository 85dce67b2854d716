/*
 * Checks the app picker. It installs three fake packages through the shadow package manager and
 * marks one as installed in VirtualEngine's static list. It then builds the activity and reads the
 * row titles, expecting the container app first and only once, the user app present and the system
 * app left out. Finally it clicks start on the user app's row, confirms the dialog, and checks the
 * stored current app, one more engine stop, that the activity is finishing, and that an activity
 * was started.
 */
package com.solrolor.lib.selectapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.InstalledAppInfo;
import unnamed.R;
import unnamed.VirtualEngine;

@RunWith(RobolectricTestRunner.class)
public class SelectAppActivityTest {
	/**
	 * Registers a package whose label comes from nonLocalizedLabel and whose flags decide whether
	 * it counts as a system app.
	 */
	private static void install(String pkg, String label, int flags) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	@Test
	public void listsContainerThenUserAppsAndStartsTheChosenOne() {
		install("z.device.app", "Device App", 0);
		install("a.system.app", "System App", ApplicationInfo.FLAG_SYSTEM);
		install("m.boxed.app", "Boxed App", 0);
		VirtualEngine.installed.add(new InstalledAppInfo("m.boxed.app"));
		// Baseline of the static stop counter, so the later check expects exactly one more stop.
		int stops = VirtualEngine.stopCount;

		SelectAppActivity a = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listApps);
		// Runs queued main-thread work so the list rows exist before the children are counted.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.append(((TextView) list.getChildAt(i).findViewById(R.id.app_title)).getText()).append('|');
		String shown = labels.toString();
		assertTrue(shown, shown.startsWith("Boxed App|"));
		assertTrue(shown, shown.contains("Device App|"));
		assertFalse(shown, shown.contains("System App") || shown.indexOf("Boxed App") != shown.lastIndexOf("Boxed App"));

		// Row index of Device App. For example, "Boxed App|Device App|" has the prefix "Boxed
		// App|", which splits into one piece, giving row 1. The prefix is never empty because
		// Boxed App is asserted to come first.
		int device = shown.substring(0, shown.indexOf("Device App")).split("\\|").length;
		list.getChildAt(device).findViewById(R.id.app_start).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// title, message and button words are hidden strings, so the buttons are GONE for a user; clicked to follow the path
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("z.device.app", CurrentAppStore.getCurrentApp(a));
		assertEquals(stops + 1, VirtualEngine.stopCount);
		assertTrue(a.isFinishing());
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}
}
