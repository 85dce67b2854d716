/*
 * Tests the ActivityCenter binder interface's Stub and proxy pair inside one process. RemoteCenter
 * is a server-side Stub whose queryLocalInterface returns null while remote is true. That makes
 * Stub.asInterface wrap it in a proxy, so each call travels through transact with its arguments
 * and results written to and read back from Parcels. The first test checks that parcelable
 * arguments arrive as copies with their fields and that results come back. It also checks that a
 * binder interface argument arrives as the same listener object. The second test checks null
 * arguments and results, asInterface(null), and a binder that does report its local interface.
 */
package com.jalsavel.lib.core;

import static org.junit.Assert.*;

import android.app.IServiceConnection;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfigInfo;
import unnamed.PackageState;
import unnamed.PendingIntentHolder;
import unnamed.SettingsInfo;
import unnamed.TaskInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {

	/** The serving side; it hides its local interface, as a binder of another process does. */
	static class RemoteCenter extends ActivityCenter.Stub {
		/**
		 * While this is true, asInterface finds no local interface and must build a proxy. Setting
		 * it to false lets the base Stub answer with itself.
		 */
		boolean remote = true;
		ConfigInfo config;
		SettingsInfo settings;
		ProcessListener observer;
		PendingIntent pendingIntent;

		@Override
		public IInterface queryLocalInterface(String descriptor) {
			return remote ? null : super.queryLocalInterface(descriptor);
		}

		public void setConfig(ConfigInfo c) { config = c; }
		public void setSettings(SettingsInfo s) { settings = s; }
		public void registerObserver(ProcessListener o) { observer = o; }
		/**
		 * Returns the userId only for package "a.b", so one result shows that both the string and
		 * the int crossed.
		 */
		public int checkPermission(String perm, String pkg, int userId) { return pkg.equals("a.b") ? userId : -1; }
		/**
		 * A uid of 0 gives null, so a null list can be checked after crossing.
		 */
		public List<String> getPackagesForUid(int uid) { return uid == 0 ? null : Arrays.asList("a.b", "c.d"); }
		/**
		 * A negative ID gives a null TaskInfo, so a null parcelable result can be checked.
		 */
		public TaskInfo getTaskInfo(int pluginID) {
			if (pluginID < 0) {
				return null;
			}
			TaskInfo t = new TaskInfo();
			t.taskId = pluginID;
			t.baseActivity = new ComponentName("a.b", "a.b.Main");
			return t;
		}
		public PackageState getRecentTask(int pluginID, int perspectiveID, int maxEntries) {
			PackageState s = new PackageState();
			s.packageName = "a.b";
			// The three ints are summed, so a single value shows all three arrived: 1 + 2 + 3 = 6.
			s.state = pluginID + perspectiveID + maxEntries;
			return s;
		}
		/**
		 * Hands back the PendingIntent the test stored. The binder argument is not read.
		 */
		public PendingIntentHolder getProcessRecord(IBinder binder) {
			PendingIntentHolder h = new PendingIntentHolder();
			h.pendingIntent = pendingIntent;
			return h;
		}
		public int getRunningCount() { return 0; }
		public int startActivity(Intent p0, ActivityInfo p1, IBinder p2, Bundle p3, String p4, int p5, int p6) { return 0; }
		public int queryIntent(IBinder p0, Intent p1, String p2, int p3) { return 0; }
		public int bindService(IBinder p0, IBinder p1, Intent p2, String p3, IServiceConnection p4, int p5, int p6) { return 0; }
		public int startActivities(Intent[] p0, String[] p1, IBinder p2, Bundle p3, int p4) { return 0; }
		public IBinder getContentProvider(int p0, ProviderInfo p1) { return null; }
		public IBinder peekService(Intent p0, String p1, int p2) { return null; }
		public String getSessionName(int p0) { return null; }
		public String getProviderName(int p0, IBinder p1) { return null; }
		public void startService(ComponentName p0, ComponentName p1, IBinder p2, Intent p3, String p4, int p5, int p6, int p7) { }
		public void setForeground(ComponentName p0, IBinder p1, int p2, Notification p3, boolean p4, int p5) { }
		public void setProcessPriority(IBinder p0, int p1, int p2, int p3, int p4) { }
		public void publishService(IBinder p0, Intent p1, IBinder p2, int p3) { }
		public void notifyIntent(IBinder p0, Intent p1, boolean p2, int p3) { }
		public void grantPermission(IBinder p0, String p1) { }
		public void forceStop(String p0, int p1) { }
		public boolean unbindService(IServiceConnection p0, int p1) { return false; }
		public boolean stopServiceToken(ComponentName p0, IBinder p1, int p2, int p3) { return false; }
		public boolean isInstalled(String p0) { return false; }
		public ComponentName getComponentForToken(int p0, IBinder p1) { return null; }
		public ComponentName resolveComponent(IBinder p0, Intent p1, String p2, int p3) { return null; }
		public void shutdown() { }
		public void unregisterObserver(ProcessListener p0) { }
		public void setPackageState(String p0, String p1, int p2) { }
		public boolean isTokenValid(IBinder p0) { return false; }
		public boolean hasFeature(String p0, int p1) { return false; }
		public ComponentName getTopComponent(int p0, IBinder p1) { return null; }
		public String getProcessName(int p0) { return null; }
		public void flushLogs() { }
		public void removeToken(IBinder p0) { }
		public void killBackground(String p0, int p1) { }
		public int getUidState(int p0) { return 0; }
		public String getCallerPackage(IBinder p0) { return null; }
		public void dumpState() { }
		public void setTaskToken(int p0, IBinder p1) { }
		public boolean isTaskRunning(int p0, IBinder p1) { return false; }
		public String getTaskLabel(int p0, IBinder p1) { return null; }
		public void reset() { }
		public boolean isForeground(int p0) { return false; }
		public int getVersion() { return 0; }
	}

	@Test
	public void callsCrossAsParcels() throws Exception {
		RemoteCenter server = new RemoteCenter();
		// A real PendingIntent gives the holder a parcelable value to carry back through the
		// reply.
		server.pendingIntent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 5,
				new Intent("x.OPEN"), PendingIntent.FLAG_IMMUTABLE);
		ActivityCenter center = ActivityCenter.Stub.asInterface(server);
		// The result is a different object, so asInterface built a proxy.
		assertNotSame(server, center);

		ConfigInfo config = new ConfigInfo();
		config.key = "k";
		config.value = "v";
		center.setConfig(config);
		// The server received a separate object rebuilt from the parcel, with both of its fields
		// kept.
		assertNotSame(config, server.config);
		assertEquals("k", server.config.key);
		assertEquals("v", server.config.value);

		SettingsInfo settings = new SettingsInfo();
		settings.values = new Bundle();
		settings.values.putInt("n", 3);
		center.setSettings(settings);
		// A Bundle nested inside a parcelable keeps its values across the call.
		assertEquals(3, server.settings.values.getInt("n"));

		TaskInfo task = center.getTaskInfo(7);
		assertEquals(7, task.taskId);
		assertEquals(new ComponentName("a.b", "a.b.Main"), task.baseActivity);
		PackageState state = center.getRecentTask(1, 2, 3);
		assertEquals("a.b", state.packageName);
		assertEquals(6, state.state);
		// The server itself is passed as the binder argument. The PendingIntent that comes back
		// compares equal to the original.
		assertEquals(server.pendingIntent, center.getProcessRecord(server).pendingIntent);
		assertEquals(4, center.checkPermission("p", "a.b", 4));
		assertEquals(Arrays.asList("a.b", "c.d"), center.getPackagesForUid(1));

		// An empty subclass of the listener's Stub is a binder, so it crosses as a binder and not
		// as a copy. The server therefore receives the very same object.
		ProcessListener listener = new ProcessListener.ProcessListenerStub() {
		};
		center.registerObserver(listener);
		assertSame(listener, server.observer);
	}

	@Test
	public void nullsCrossAsNullAndLocalBinderIsUsedDirectly() throws Exception {
		RemoteCenter server = new RemoteCenter();
		ActivityCenter center = ActivityCenter.Stub.asInterface(server);
		server.config = new ConfigInfo();
		// Passing null replaces the stored config with null, so null crosses as null and not as an
		// empty object.
		center.setConfig(null);
		assertNull(server.config);
		assertNull(center.getTaskInfo(-1));
		assertNull(center.getPackagesForUid(0));
		center.registerObserver(null);
		assertNull(server.observer);

		// A null binder gives a null interface.
		assertNull(ActivityCenter.Stub.asInterface(null));
		server.remote = false;
		// Once a local interface is reported, asInterface returns the server itself and builds no
		// proxy.
		assertSame(server, ActivityCenter.Stub.asInterface(server));
	}
}
