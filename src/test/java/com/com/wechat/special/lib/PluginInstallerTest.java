/*
 * Robolectric tests of PluginInstaller.installPlugin, using a real activity, a GalleryAdapter and
 * the item state held by GalleryItemManager. A data-set observer counts the adapter's change
 * notifications in a shared array. The selected plugin is read back from the PrefsStore shared
 * preferences. The first test sends a missing plugin in mode 2 through its background download and
 * waits for its item to be restored. The second covers a plugin file already on disk and then a
 * plugin installed in mode 1.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;

import com.beauty.common.PrefsStore;
import com.solrolor.lib.AccountModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
	/**
	 * The activity supplies the Context for both the preferences and the plugin paths.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final GalleryAdapter adapter = new GalleryAdapter();
	/**
	 * A one-element array, so the anonymous observer can increment it. JUnit builds a new test
	 * object for each method, so every test starts counting from 0.
	 */
	private final int[] changes = {0};
	{
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
	}

	/**
	 * Returns null when installPlugin has stored no selection under the empty key.
	 */
	private String selected() {
		return a.getSharedPreferences(PrefsStore.PREFS_NAME, Context.MODE_PRIVATE).getString("", null);
	}

	@Test
	public void v2MissingPluginGreysItsItemDownloadsAndRestoresItOnFailure() {
		// The mode is set through the class, so each test sets the mode it needs before calling
		// installPlugin.
		AccountModeManager.mode = 2;
		// Plugin 7 has no file, so the call returns false, greys the item, marks it not
		// downloadable and notifies the adapter once.
		assertFalse(PluginInstaller.installPlugin(a, 7, adapter));
		GalleryItem item = GalleryItemManager.getInstance().getItem(7);
		assertTrue(item.grayed);
		assertFalse(item.downloadable);
		assertEquals(1, changes[0]);
		// the download url is a hidden string: the download fails and the item is offered again
		long end = SystemClock.uptimeMillis() + 10000;
		// The download's result reaches the item through the main looper, so the loop keeps idling
		// it. The 10 s bound makes a stuck download fail the assertions instead of hanging the
		// test.
		while (item.grayed && SystemClock.uptimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertFalse(item.grayed);
		assertTrue(item.downloadable);
		// A failed download leaves nothing selected.
		assertNull(selected());
	}

	@Test
	public void presentOrBuiltInPluginIsSelectedAndItsItemRefreshed() throws Exception {
		AccountModeManager.mode = 2;
		// An empty file at the plugin's path is enough for the plugin to count as present.
		assertTrue(new File(PluginInstaller.getPluginPath(a, 9)).createNewFile());
		assertTrue(PluginInstaller.installPlugin(a, 9, adapter));
		assertEquals("9", selected());
		GalleryItem item = GalleryItemManager.getInstance().getItem(9);
		assertFalse(item.grayed || item.downloadable);

		AccountModeManager.mode = 1;
		assertTrue(PluginInstaller.installPlugin(a, 1, adapter));
		assertEquals("1", selected());
		// The two successful installs together raise two change notifications.
		assertEquals(2, changes[0]);
	}
}
