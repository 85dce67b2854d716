/*
 * Defines a Binder remote interface for starting activities, starting, binding, publishing and
 * stopping services, resolving intents and components, querying processes, tasks and packages, and
 * pushing configuration, addressed by IBinder tokens, plugin IDs, pids and user IDs. Stub is the
 * server side: a Binder whose onTransact reads each request Parcel and calls the matching abstract
 * method. Proxy is the client side: it writes the arguments into a Parcel and sends them through
 * transact. Both sides share DESCRIPTOR and the TRANSACTION_ codes, and each Proxy method must
 * write its arguments in the same order its Stub case reads them, because a Parcel is read by
 * position. Callers get an instance from Stub.asInterface, which returns the local object when the
 * service is in the same process.
 */
package com.jalsavel.lib.core;

import android.app.IServiceConnection;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import unnamed.ConfigInfo;
import unnamed.PackageState;
import unnamed.PendingIntentHolder;
import unnamed.SettingsInfo;
import unnamed.TaskInfo;

/**
 * Every method declares RemoteException because, through Proxy, each call is a cross-process
 * transaction that can fail. Each single Parcelable argument and result travels behind an int
 * presence flag, so the transport carries null for any of them.
 */
public interface ActivityCenter extends IInterface{
	/**
	 * Carried by TRANSACTION_getRunningCount (3) with no arguments after the interface token, and
	 * the count comes back as one int.
	 */
	int getRunningCount() throws RemoteException;

	/**
	 * Carried by TRANSACTION_startActivity (20). The int result is whatever the implementation
	 * returns, passed back unchanged. ActivityInfo and Bundle cross by value through their own
	 * writeToParcel and CREATOR.
	 */
	int startActivity(Intent intent, ActivityInfo aInfo,
			IBinder callerToken, Bundle options, String callingPlugin,
			int fromPackageId, int userId) throws RemoteException;

	/**
	 * Carried by TRANSACTION_queryIntent (31). The token is written before the Intent, and
	 * callerUID is the last field on the wire.
	 */
	int queryIntent(IBinder packageUsageToken, Intent intent,
			String query, int callerUID) throws RemoteException;

	/**
	 * Carried by TRANSACTION_bindService (34). Both tokens and the connection cross as binders.
	 * The connection is sent as its asBinder() result and is rebuilt with
	 * IServiceConnection.Stub.asInterface on the service side.
	 */
	int bindService(IBinder packageUsageToken, IBinder currentPackageToken,
			Intent service, String resolvedType,
			IServiceConnection connection, int flag,
			int userId) throws RemoteException;

	int checkPermission(String permission, String pkgName,
			int userId) throws RemoteException;

	/**
	 * Carried by TRANSACTION_startActivities (19). The Intent array uses the typed-array encoding,
	 * which has a count and a flag for each element, rather than a single presence flag.
	 */
	int startActivities(Intent[] intents, String[] resolvedTypes,
			IBinder callerToken, Bundle options, int userId)
			throws RemoteException;

	/**
	 * The provider comes back as a plain IBinder read with readStrongBinder, so a remote caller
	 * gets the binder and not a typed interface, and it may be null.
	 */
	IBinder getContentProvider(int callerUID, ProviderInfo providerInfo)
			throws RemoteException;

	IBinder peekService(Intent intent, String query,
			int userId) throws RemoteException;

	/**
	 * On the wire the argument is one int, read by the Stub and handed on unchanged. The result
	 * string may be null.
	 */
	String getSessionName(int pid) throws RemoteException;

	String getProviderName(int request, IBinder binder)
			throws RemoteException;

	/**
	 * Returns a PendingIntentHolder, which crosses Binder through its writeToParcel and CREATOR
	 * behind a presence flag, so null is a valid result.
	 */
	PendingIntentHolder getProcessRecord(IBinder binder)
			throws RemoteException;

	/**
	 * Three ints cross in the declared order pluginID, perspectiveID, maxEntries. Since all three
	 * are ints, a reordering on one side would go unnoticed.
	 */
	PackageState getRecentTask(int pluginID, int perspectiveID, int maxEntries)
			throws RemoteException;

	/**
	 * Eight arguments make this the longest request layout in the interface. It has two
	 * ComponentNames, a token, an Intent, a string and three ints, and nothing is returned beyond
	 * the exception header.
	 */
	void startService(ComponentName pluginServiceComponentName,
			ComponentName component, IBinder packageUsageToken,
			Intent service, String resolvedType, int flag,
			int filter, int startID) throws RemoteException;

	/**
	 * leaveNotification crosses as an int that is 1 or 0, and the Notification as a flagged
	 * Parcelable.
	 */
	void setForeground(ComponentName componentName,
			IBinder packageUsageToken, int id,
			Notification notification, boolean leaveNotification,
			int serviceID) throws RemoteException;

	void setProcessPriority(IBinder packageUsageToken, int priority,
			int pluginID, int pluginMinAPILevel, int fromPackageId)
			throws RemoteException;

	void publishService(IBinder packageUsageToken, Intent intent,
			IBinder service, int serviceID) throws RemoteException;

	void notifyIntent(IBinder packageUsageToken, Intent intent,
			boolean startIntent, int userId) throws RemoteException;

	void grantPermission(IBinder packageUsageToken, String permission)
			throws RemoteException;

	/**
	 * The observer crosses as its binder and is rebuilt on the service side with
	 * ProcessListener.ProcessListenerStub.asInterface. unregisterObserver uses the same encoding.
	 */
	void registerObserver(ProcessListener observer) throws RemoteException;

	void forceStop(String pkgName, int userId) throws RemoteException;

	void setConfig(ConfigInfo config) throws RemoteException;

	void setSettings(SettingsInfo settings)
			throws RemoteException;

	/**
	 * The connection crosses as its binder, like bindService, and the boolean result comes back as
	 * an int where any nonzero value means true.
	 */
	boolean unbindService(IServiceConnection connection,
			int userId) throws RemoteException;

	boolean stopServiceToken(ComponentName componentName,
			IBinder packageUsageToken, int id, int userId)
			throws RemoteException;

	boolean isInstalled(String pkgName) throws RemoteException;

	ComponentName getComponentForToken(int userId, IBinder binder)
			throws RemoteException;

	ComponentName resolveComponent(IBinder packageUsageToken,
			Intent resolvedIntent, String resolvedType, int pluginID)
			throws RemoteException;

	TaskInfo getTaskInfo(int pluginID) throws RemoteException;

	void shutdown() throws RemoteException;

	void unregisterObserver(ProcessListener observer)
			throws RemoteException;

	void setPackageState(String pkgName, String sessionName,
			int userId) throws RemoteException;

	boolean isTokenValid(IBinder binder) throws RemoteException;

	boolean hasFeature(String feature, int mask)
			throws RemoteException;

	ComponentName getTopComponent(int pluginID, IBinder binder)
			throws RemoteException;

	String getProcessName(int pid) throws RemoteException;

	void flushLogs() throws RemoteException;

	void removeToken(IBinder binder) throws RemoteException;

	void killBackground(String pluginPackage, int killFlag)
			throws RemoteException;

	int getUidState(int pluginID) throws RemoteException;

	String getCallerPackage(IBinder binder)
			throws RemoteException;

	void dumpState() throws RemoteException;

	void setTaskToken(int pluginID, IBinder binder)
			throws RemoteException;

	boolean isTaskRunning(int pluginID, IBinder binder)
			throws RemoteException;

	String getTaskLabel(int pluginID, IBinder binder)
			throws RemoteException;

	void reset() throws RemoteException;

	boolean isForeground(int pid) throws RemoteException;

	int getVersion() throws RemoteException;

	/**
	 * A null list from the implementation reaches the caller as null, and an empty list as an
	 * empty list, because writeStringList writes -1 for null and the real size otherwise.
	 */
	List<String> getPackagesForUid(int uid)
			throws RemoteException;

	/**
	 * Server half of the interface. A concrete service extends Stub and implements the abstract
	 * methods, and onTransact turns incoming transactions on this Binder into calls on those
	 * methods. Stub also implements ActivityCenter, so asInterface can return this same object to
	 * callers in the service's own process.
	 */
	public static abstract class Stub extends Binder implements ActivityCenter {
		/**
		 * Interface token shared by both halves. Proxy writes it at the head of each request with
		 * writeInterfaceToken, and each Stub case checks it with enforceInterface. attachInterface
		 * registers it for queryLocalInterface, and INTERFACE_TRANSACTION answers with it.
		 * Changing it on one side only makes each call from the other side fail the token check.
		 */
		private static final String DESCRIPTOR = 
				"com.jalsavel.lib.core.IActivityCenter";
		/**
		 * One transaction code per interface method. Proxy passes them to transact and onTransact
		 * switches on them, so both halves must be built with the same numbers. They run from 1,
		 * which equals IBinder.FIRST_CALL_TRANSACTION, up to 48, well below LAST_CALL_TRANSACTION,
		 * so they stay apart from framework codes such as INTERFACE_TRANSACTION. Renumbering or
		 * reusing one makes a peer built with other numbers run the wrong case and misread the
		 * Parcel.
		 */
		static final int TRANSACTION_checkPermission = 1;
		static final int TRANSACTION_getVersion = 2;
		static final int TRANSACTION_getRunningCount = 3;
		static final int TRANSACTION_getUidState = 4;
		static final int TRANSACTION_isInstalled = 5;
		static final int TRANSACTION_hasFeature = 6;
		static final int TRANSACTION_isForeground = 7;
		static final int TRANSACTION_getProcessName = 8;
		static final int TRANSACTION_getPackagesForUid = 9;
		static final int TRANSACTION_reset = 10;
		static final int TRANSACTION_killBackground = 11;
		static final int TRANSACTION_forceStop = 12;
		static final int TRANSACTION_flushLogs = 13;
		static final int TRANSACTION_registerObserver = 14;
		static final int TRANSACTION_unregisterObserver = 15;
		static final int TRANSACTION_getSessionName = 16;
		static final int TRANSACTION_dumpState = 17;
		static final int TRANSACTION_shutdown = 18;
		static final int TRANSACTION_startActivities = 19;
		static final int TRANSACTION_startActivity = 20;
		static final int TRANSACTION_startService = 21;
		static final int TRANSACTION_setTaskToken = 22;
		static final int TRANSACTION_isTaskRunning = 23;
		static final int TRANSACTION_getTopComponent = 24;
		static final int TRANSACTION_getProviderName = 25;
		static final int TRANSACTION_getComponentForToken = 26;
		static final int TRANSACTION_getTaskInfo = 27;
		static final int TRANSACTION_getTaskLabel = 28;
		static final int TRANSACTION_isTokenValid = 29;
		static final int TRANSACTION_resolveComponent = 30;
		static final int TRANSACTION_queryIntent = 31;
		static final int TRANSACTION_stopServiceToken = 32;
		static final int TRANSACTION_setForeground = 33;
		static final int TRANSACTION_bindService = 34;
		static final int TRANSACTION_unbindService = 35;
		static final int TRANSACTION_notifyIntent = 36;
		static final int TRANSACTION_setProcessPriority = 37;
		static final int TRANSACTION_peekService = 38;
		static final int TRANSACTION_publishService = 39;
		static final int TRANSACTION_getRecentTask = 40;
		static final int TRANSACTION_getContentProvider = 41;
		static final int TRANSACTION_getProcessRecord = 42;
		static final int TRANSACTION_grantPermission = 43;
		static final int TRANSACTION_removeToken = 44;
		static final int TRANSACTION_getCallerPackage = 45;
		static final int TRANSACTION_setPackageState = 46;
		static final int TRANSACTION_setConfig = 47;
		static final int TRANSACTION_setSettings = 48;

		/**
		 * attachInterface stores this object under DESCRIPTOR. That is what lets
		 * queryLocalInterface in asInterface find it when the caller is in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Turns a raw IBinder into an ActivityCenter, and a null binder gives null. If the binder
		 * is a Stub in this process, queryLocalInterface returns that Stub and calls run directly,
		 * with no Parcels or transactions. Otherwise a new Proxy wraps the binder and each call is
		 * marshalled. A fresh Proxy is built on each call for a remote binder.
		 */
		public static ActivityCenter asInterface(IBinder obj) {
			ActivityCenter center;
			if (obj == null) {
				center = null;
			} else {				
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				if ((iin != null) && (iin instanceof ActivityCenter)) {
					center = (ActivityCenter) iin;
				} else {
					center = new Proxy(obj);
				}
				
			}

			return center;
		}

		/**
		 * Returns this Stub itself, which is the Binder that remote clients reach. Proxy.asBinder
		 * returns the remote binder instead.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Decodes one incoming call. Each interface case follows the same steps: enforceInterface
		 * checks the token Proxy wrote first, the arguments are read in the exact order Proxy
		 * wrote them, the abstract method runs, writeNoException writes the success header, and
		 * any result follows it. Reads placed inside a call's argument list still come off the
		 * Parcel left to right, because Java evaluates arguments in that order. An exception from
		 * an implementation leaves before writeNoException, and the Binder framework can carry it
		 * back to Proxy's readException.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {		
			switch (code) {
				// Framework query for the interface name. It answers with DESCRIPTOR alone, with
				// no token check and no exception header, because callers of this code read a
				// single string.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				// Reads permission name, package name and user ID in the order
				// Proxy.checkPermission writes them, and returns the implementation's int result
				// unchanged.
				case TRANSACTION_checkPermission:
					data.enforceInterface(DESCRIPTOR);
					String permName = data.readString();
					String pkgName = data.readString();
					int userId = data.readInt();
					int result = this.checkPermission(permName, pkgName,
							userId);
					reply.writeNoException();
					reply.writeInt(result);			
					return true;
				// Nothing follows the token for this call. The version int is written after the
				// success header, where Proxy.getVersion reads it.
				case TRANSACTION_getVersion:
					data.enforceInterface(DESCRIPTOR);
					int ver = this.getVersion();
					reply.writeNoException();
					reply.writeInt(ver);	
					return true;
				// Same shape as getVersion: the token only, then a single int result after the
				// header.
				case TRANSACTION_getRunningCount:
					data.enforceInterface(DESCRIPTOR);
					int count = this.getRunningCount();
					reply.writeNoException();
					reply.writeInt(count);
					return true;
				// The one int read here is the pluginID that Proxy.getUidState writes, and the
				// state goes back as a plain int.
				case TRANSACTION_getUidState:
					data.enforceInterface(DESCRIPTOR);
					int uidState = this.getUidState(data.readInt());
					reply.writeNoException();
					reply.writeInt(uidState);
					return true;
				// Booleans cross the Parcel as ints: true is written as 1 and false as 0, and
				// Proxy reads any nonzero value as true.
				case TRANSACTION_isInstalled:
					data.enforceInterface(DESCRIPTOR);
					boolean installed = this.isInstalled(data.readString());
					reply.writeNoException();
					reply.writeInt(installed ? 1 : 0);
					return true;
				// The feature string is read before the mask int, matching Proxy.hasFeature.
				// Swapping the reads would take the wrong fields from the Parcel.
				case TRANSACTION_hasFeature:
					data.enforceInterface(DESCRIPTOR);
					boolean hasFeature = this.hasFeature(data
							.readString(), data.readInt());
					reply.writeNoException();
					reply.writeInt(hasFeature ? 1 : 0);
					return true;
				// The int read here is the pid that Proxy.isForeground writes, and the answer uses
				// the 1/0 boolean encoding.
				case TRANSACTION_isForeground:
					data.enforceInterface(DESCRIPTOR);
					boolean foreground = this.isForeground(data.readInt());
					reply.writeNoException();
					reply.writeInt(foreground ? 1 : 0);
					return true;
				// A null process name from the implementation is written with writeString and
				// arrives at Proxy as null, so callers of getProcessName must allow for it.
				case TRANSACTION_getProcessName:
					data.enforceInterface(DESCRIPTOR);
					String processName = this.getProcessName(data.readInt());
					reply.writeNoException();
					reply.writeString(processName);
					return true;
				// writeStringList writes the size and then each string. A null list is written as
				// size -1, which Proxy's createStringArrayList turns back into null.
				case TRANSACTION_getPackagesForUid:
					data.enforceInterface(DESCRIPTOR);
					List<String> packagesForUid = this.getPackagesForUid(data.readInt());
					reply.writeNoException();
					reply.writeStringList(packagesForUid);
					return true;
				// Calls with no arguments and no result still write the success header, so Proxy's
				// readException finds a zero status and returns normally.
				case TRANSACTION_reset:
					data.enforceInterface(DESCRIPTOR);
					this.reset();
					reply.writeNoException();
					return true;
				// Package string first, then the kill flag int, in the order Proxy.killBackground
				// writes them.
				case TRANSACTION_killBackground:
					data.enforceInterface(DESCRIPTOR);
					this.killBackground(data.readString(), data.readInt());
					reply.writeNoException();
					return true;
				// Package name string first, then user ID int, matching Proxy.forceStop.
				case TRANSACTION_forceStop:
					data.enforceInterface(DESCRIPTOR);
					this.forceStop(data.readString(), data.readInt());
					reply.writeNoException();
					return true;
				// Token only and an empty success reply, the same shape as reset.
				case TRANSACTION_flushLogs:
					data.enforceInterface(DESCRIPTOR);
					this.flushLogs();
					reply.writeNoException();
					return true;
				// The observer arrives as the strong binder Proxy.registerObserver wrote. It is
				// converted back to a ProcessListener with ProcessListenerStub.asInterface before
				// the implementation sees it.
				case TRANSACTION_registerObserver:
					data.enforceInterface(DESCRIPTOR);
					this.registerObserver(ProcessListener.ProcessListenerStub.asInterface(data
							.readStrongBinder()));
					reply.writeNoException();
					return true;
				// Decoded the same way as registerObserver, from the binder
				// Proxy.unregisterObserver writes.
				case TRANSACTION_unregisterObserver:
					data.enforceInterface(DESCRIPTOR);
					this.unregisterObserver(ProcessListener.ProcessListenerStub.asInterface(data
							.readStrongBinder()));
					reply.writeNoException();
					return true;
				// Reads the single int Proxy.getSessionName writes, and the name goes back as a
				// string that may be null.
				case TRANSACTION_getSessionName:
					data.enforceInterface(DESCRIPTOR);
					String sessionName = this.getSessionName(data.readInt());
					reply.writeNoException();
					reply.writeString(sessionName);
					return true;
				// No arguments and no result, only the success header.
				case TRANSACTION_dumpState:
					data.enforceInterface(DESCRIPTOR);
					this.dumpState();
					reply.writeNoException();
					return true;
				// Like reset, this writes only the success header. If the implementation does not
				// return, no reply is written and the caller's transact does not return either,
				// since Proxy uses flags 0.
				case TRANSACTION_shutdown:
					data.enforceInterface(DESCRIPTOR);
					this.shutdown();
					reply.writeNoException();
					return true;
				// createTypedArray reads the array length and then, for each element, a presence
				// flag before each Intent, matching writeTypedArray in Proxy. A length of -1 gives
				// a null array. The Bundle uses the single-object rule instead: an int flag, then
				// the Bundle only when the flag is nonzero. The user ID is read last, inside the
				// call.
				case TRANSACTION_startActivities: {
					data.enforceInterface(DESCRIPTOR);
					Intent[] intents = data.createTypedArray(Intent.CREATOR);
					String[] resolvedTypes = data.createStringArray();
					IBinder callerToken = data.readStrongBinder();
					Bundle options;
					if (data.readInt() != 0) {
						options = Bundle.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					int startActivitiesResult = this.startActivities(intents, resolvedTypes, callerToken,
							options, data.readInt());
					reply.writeNoException();
					reply.writeInt(startActivitiesResult);

					return true;
				}
				// Decodes Intent, ActivityInfo, caller token and Bundle, then the calling plugin
				// string, fromPackageId and userId. For example, with a null ActivityInfo, Proxy
				// writes 1 and the Intent, then 0, then the token. The second readInt here sees 0
				// and aInfo stays null, while the next read still gets the token.
				case TRANSACTION_startActivity: {
					data.enforceInterface(DESCRIPTOR);
					Intent startActIntent;
					if (data.readInt() != 0) {
						startActIntent = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						startActIntent = null;
					}

					ActivityInfo aInfo;
					if (data.readInt() != 0) {
						aInfo = android.content.pm.ActivityInfo.CREATOR
								.createFromParcel(data);
					} else {
						aInfo = null;
					}

					IBinder callerToken = data.readStrongBinder();
					Bundle options;
					if (data.readInt() != 0) {
						options = Bundle.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					// fromPackageId and userId are both ints, so only left-to-right evaluation
					// keeps them apart. The first readInt is fromPackageId and the second is
					// userId, as Proxy writes them.
					int startActivityResult = this.startActivity(startActIntent, aInfo, callerToken,
							options, data.readString(), data.readInt(),
							data.readInt());
					reply.writeNoException();
					reply.writeInt(startActivityResult);
					return true;
				}
				// Two ComponentNames come first, each behind its own flag, then the token and the
				// service Intent behind a flag. The resolved type string and three ints follow. No
				// result follows the success header, matching the void Proxy.startService.
				case TRANSACTION_startService: {
					data.enforceInterface(DESCRIPTOR);
					ComponentName serviceComponent;
					if (data.readInt() != 0) {
						serviceComponent = android.content.ComponentName.CREATOR
								.createFromParcel(data);
					} else {
						serviceComponent = null;
					}

					ComponentName component;
					if (data.readInt() != 0) {
						component = android.content.ComponentName.CREATOR
								.createFromParcel(data);
					} else {
						component = null;
					}

					IBinder token = data.readStrongBinder();
					Intent service;
					if (data.readInt() != 0) {
						service = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						service = null;
					}

					// The three trailing readInt calls yield flag, filter and startID in that
					// order. Proxy writes them the same way, and since all are ints, a mismatch
					// would pass through without an error.
					this.startService(serviceComponent, component, token, service,
							data.readString(), data.readInt(), data
									.readInt(), data.readInt());
					reply.writeNoException();

					return true;
				}
				// Plugin ID int first, then the binder, matching Proxy.setTaskToken. Nothing but
				// the header goes back.
				case TRANSACTION_setTaskToken:
					data.enforceInterface(DESCRIPTOR);
					this.setTaskToken(data.readInt(), data.readStrongBinder());
					reply.writeNoException();
					return true;
				// Same request layout as setTaskToken, with plugin ID then binder, and the result
				// uses the 1/0 boolean encoding.
				case TRANSACTION_isTaskRunning:
					data.enforceInterface(DESCRIPTOR);
					boolean taskRunning = this.isTaskRunning(data.readInt(),
							data.readStrongBinder());
					reply.writeNoException();
					reply.writeInt(taskRunning ? 1 : 0);
					return true;
				// Reads plugin ID then binder, the order Proxy.getTopComponent writes them, before
				// building the optional result below.
				case TRANSACTION_getTopComponent:
					data.enforceInterface(DESCRIPTOR);
					ComponentName topComp = this.getTopComponent(data.readInt(),
							data.readStrongBinder());
					reply.writeNoException();
					if (topComp != null) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks the object
						// as a return value. The 1 written just before it is the presence flag the
						// proxy checks before createFromParcel; a null result writes only 0.
						topComp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				// The int request comes before the binder, and the name goes back as a string that
				// may be null.
				case TRANSACTION_getProviderName:
					data.enforceInterface(DESCRIPTOR);
					String providerName = this.getProviderName(data.readInt(),
							data.readStrongBinder());
					reply.writeNoException();
					reply.writeString(providerName);
					return true;
				// The user ID int is read before the binder, matching Proxy.getComponentForToken.
				// The result uses the same flag-then-object reply as getTopComponent.
				case TRANSACTION_getComponentForToken:
					data.enforceInterface(DESCRIPTOR);
					ComponentName compForToken = this.getComponentForToken(data
							.readInt(), data.readStrongBinder());
					reply.writeNoException();
					if (compForToken != null) {
						reply.writeInt(1);
						compForToken.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				// TaskInfo is written by its own writeToParcel and read back in Proxy by
				// TaskInfo.CREATOR, so both processes need matching TaskInfo classes.
				case TRANSACTION_getTaskInfo:
					data.enforceInterface(DESCRIPTOR);
					TaskInfo taskInfo = this.getTaskInfo(data.readInt());
					reply.writeNoException();
					if (taskInfo != null) {
						reply.writeInt(1);
						taskInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				// Plugin ID then binder, like setTaskToken, with the label returned as a string.
				case TRANSACTION_getTaskLabel:
					data.enforceInterface(DESCRIPTOR);
					String taskLabel = this.getTaskLabel(data.readInt(), data
							.readStrongBinder());
					reply.writeNoException();
					reply.writeString(taskLabel);
					return true;
				// A single binder is read, and the validity answer goes back as 1 or 0.
				case TRANSACTION_isTokenValid:
					data.enforceInterface(DESCRIPTOR);
					boolean tokenValid = this.isTokenValid(data
							.readStrongBinder());
					reply.writeNoException();
					reply.writeInt(tokenValid ? 1 : 0);
					return true;
				// Unlike startActivity, the token comes before the Intent flag here, because
				// Proxy.resolveComponent writes packageUsageToken first. The resolved type string
				// and pluginID follow and are read inside the call.
				case TRANSACTION_resolveComponent:
					data.enforceInterface(DESCRIPTOR);
					ComponentName resolveComp;
					IBinder resolveToken = data.readStrongBinder();
					Intent resolveIntent;
					
					if (data.readInt() != 0) {
						resolveIntent = android.content.Intent.CREATOR.createFromParcel(data);
					} else {
						resolveIntent = null;
					}
					
					resolveComp = this.resolveComponent(
							resolveToken, resolveIntent,
							data.readString(), data.readInt());
					reply.writeNoException();
					if (resolveComp != null) {
						reply.writeInt(1);
						resolveComp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}

					return true;
				// The layout is token, Intent flag and Intent, query string, then caller UID. The
				// int result is returned as it is.
				case TRANSACTION_queryIntent:
					data.enforceInterface(DESCRIPTOR);

					IBinder queryToken = data.readStrongBinder();
					Intent queryIntent;
					
					if (data.readInt() != 0) {
						queryIntent = android.content.Intent.CREATOR.createFromParcel(data);
					} else {
						queryIntent = null;
					}

					int queryResult = this.queryIntent(queryToken,
									queryIntent, data.readString(),
									data.readInt());
					reply.writeNoException();
					reply.writeInt(queryResult);
					return true;
				// The ComponentName flag and object come first. Then the token, id and userId are
				// read inside the call, and the id is the first of the two ints.
				case TRANSACTION_stopServiceToken:
					data.enforceInterface(DESCRIPTOR);
					ComponentName comp;
					if (data.readInt() != 0) {
						comp = ComponentName.CREATOR
								.createFromParcel(data);
					} else {
						comp = null;
					}

					boolean stopResult = this.stopServiceToken(comp,
							data.readStrongBinder(), data.readInt(),
							data.readInt());
					reply.writeNoException();
					reply.writeInt(stopResult ? 1 : 0);
					return true;
				// forId is read into a local before the Notification flag because it sits between
				// the token and the Notification in Proxy.setForeground's layout. The leave flag
				// is an int turned into a boolean with != 0, and serviceID is the last int read.
				case TRANSACTION_setForeground:
					data.enforceInterface(DESCRIPTOR);

					ComponentName forComp;
					
					if (data.readInt() != 0) {
						forComp = android.content.ComponentName.CREATOR.createFromParcel(data);
					} else {
						forComp = null;
					}

					IBinder forToken = data.readStrongBinder();
					int forId = data.readInt();
					Notification forNotification;
					
					if (data.readInt() != 0) {
						forNotification = android.app.Notification.CREATOR
								.createFromParcel(data);
					} else {
						forNotification = null;
					}

					boolean forLeavedNotification = data.readInt() != 0;

					this.setForeground(forComp, forToken, forId,
							forNotification, forLeavedNotification,
							data.readInt());
					reply.writeNoException();
					return true;
				// Two binders come first, packageUsageToken then currentPackageToken, followed by
				// the Intent and the resolved type. Next comes the connection binder, converted
				// with IServiceConnection.Stub.asInterface, and then flag and userId. With a
				// non-null Intent, the full request after the token is: binder, binder, 1, Intent,
				// string, binder, int, int.
				case TRANSACTION_bindService:
					data.enforceInterface(DESCRIPTOR);

					IBinder packageUsageToken = data.readStrongBinder();
					IBinder currentPackageToken = data.readStrongBinder();
					Intent bindIntent;
					
					if (data.readInt() != 0) {
						bindIntent = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						bindIntent = null;
					}

					int bindResult = this.bindService(
							packageUsageToken, currentPackageToken, bindIntent,
							data.readString(), IServiceConnection.Stub.asInterface(data
									.readStrongBinder()), data.readInt(),
							data.readInt());
					reply.writeNoException();
					reply.writeInt(bindResult);
					return true;
				// Connection binder then user ID. The boolean result goes back as 1 or 0, which
				// Proxy.unbindService reads with != 0.
				case TRANSACTION_unbindService:
					data.enforceInterface(DESCRIPTOR);
					boolean unbindResult = this.unbindService(
							IServiceConnection.Stub.asInterface(data
									.readStrongBinder()), data.readInt());
					reply.writeNoException();
					reply.writeInt(unbindResult ? 1 : 0);
					return true;
				// startIntent travels as an int and is rebuilt with != 0 before the user ID is
				// read, keeping the order Proxy.notifyIntent writes.
				case TRANSACTION_notifyIntent:
					data.enforceInterface(DESCRIPTOR);
					IBinder notifyBinder = data.readStrongBinder();
					Intent notifyIntent;
					
					if (data.readInt() != 0) {
						notifyIntent = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						notifyIntent = null;
					}

					boolean startIntent = data.readInt() != 0;
					this.notifyIntent(notifyBinder, notifyIntent,
							startIntent, data.readInt());
					reply.writeNoException();
					return true;
				// After the token, four ints differ only by position: priority, pluginID,
				// pluginMinAPILevel, then fromPackageId, which is read inside the call.
				case TRANSACTION_setProcessPriority: {
					data.enforceInterface(DESCRIPTOR);
					IBinder token = data.readStrongBinder();
					int priority = data.readInt();
					int pluginID = data.readInt();
					int pluginMinAPILevel = data.readInt();
					this.setProcessPriority(token, priority, pluginID, pluginMinAPILevel,
							data.readInt());
					reply.writeNoException();
					return true;
				}
				// Intent flag, query string and user ID are read. The result is a binder written
				// with writeStrongBinder, so a null binder from the implementation reaches Proxy
				// as null.
				case TRANSACTION_peekService:
					data.enforceInterface(DESCRIPTOR);
					Intent peekIntent;
					
					if (data.readInt() != 0) {
						peekIntent = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						peekIntent = null;
					}

					IBinder peekServiceResult = this.peekService(
							peekIntent, data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeStrongBinder(peekServiceResult);
					return true;
				// Two binders are read: the usage token before the Intent flag and the service
				// binder after the Intent, followed by the service ID int.
				case TRANSACTION_publishService:
					data.enforceInterface(DESCRIPTOR);
					IBinder publishToken = data.readStrongBinder();
					Intent publishIntent;
					
					if (data.readInt() != 0) {
						publishIntent = android.content.Intent.CREATOR
								.createFromParcel(data);
					} else {
						publishIntent = null;
					}

					this.publishService(publishToken, publishIntent,
							data.readStrongBinder(), data.readInt());
					reply.writeNoException();
					return true;
				// Three ints are read left to right as pluginID, perspectiveID and maxEntries. The
				// PackageState result uses the flag-then-object reply.
				case TRANSACTION_getRecentTask:
					data.enforceInterface(DESCRIPTOR);
					PackageState recentTaskResult = this.getRecentTask(
							data.readInt(), data.readInt(), data.readInt());
					reply.writeNoException();
					if (recentTaskResult != null) {
						reply.writeInt(1);
						recentTaskResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}

					return true;
				// The provider goes back as a raw IBinder, not wrapped in an interface, and
				// writeStrongBinder carries a null result as null.
				case TRANSACTION_getContentProvider:
					data.enforceInterface(DESCRIPTOR);
					ProviderInfo providerInfo;
					
					int callerUID = data.readInt();	
					if (data.readInt() != 0) {
						providerInfo = android.content.pm.ProviderInfo.CREATOR.createFromParcel(data);
					} else {
						providerInfo = null;
					}

					IBinder contentProvider = this.getContentProvider(
							callerUID, providerInfo);
					reply.writeNoException();
					reply.writeStrongBinder(contentProvider);
					return true;
				// The PendingIntentHolder result uses the flag-then-object reply, which
				// PendingIntentHolder.CREATOR reads back in Proxy.
				case TRANSACTION_getProcessRecord:
					data.enforceInterface(DESCRIPTOR);
					PendingIntentHolder processRecord = this
							.getProcessRecord(data.readStrongBinder());
					reply.writeNoException();
					if (processRecord != null) {
						reply.writeInt(1);
						processRecord.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}

					return true;
				// Token first, then the permission string, and only the header is returned.
				case TRANSACTION_grantPermission:
					data.enforceInterface(DESCRIPTOR);
					this.grantPermission(data.readStrongBinder(), data
							.readString());
					reply.writeNoException();
					return true;
				// A single binder in and only the header out.
				case TRANSACTION_removeToken:
					data.enforceInterface(DESCRIPTOR);
					this.removeToken(data.readStrongBinder());
					reply.writeNoException();
					return true;
				// A single binder in, and a package string that may be null comes back.
				case TRANSACTION_getCallerPackage:
					data.enforceInterface(DESCRIPTOR);
					String callerPackage = this.getCallerPackage(data
							.readStrongBinder());
					reply.writeNoException();
					reply.writeString(callerPackage);
					return true;
				// The package name is the first string and the session name the second. Because
				// both are strings, a reorder on one side would go unnoticed by the Parcel.
				case TRANSACTION_setPackageState:
					data.enforceInterface(DESCRIPTOR);
					this.setPackageState(data.readString(), data
							.readString(), data.readInt());
					reply.writeNoException();
					return true;
				// ConfigInfo is read behind a presence flag with ConfigInfo.CREATOR, and a 0 flag
				// passes null to the implementation.
				case TRANSACTION_setConfig:
					data.enforceInterface(DESCRIPTOR);

					ConfigInfo config;
					
					if (data.readInt() != 0) {
						config = ConfigInfo.CREATOR
								.createFromParcel(data);
					} else {
						config = null;
					}

					this.setConfig(config);
					reply.writeNoException();
					return true;
				// Same encoding as setConfig, using SettingsInfo.CREATOR.
				case TRANSACTION_setSettings:
					data.enforceInterface(DESCRIPTOR);

					SettingsInfo settings;
					
					if (data.readInt() != 0) {
						settings = SettingsInfo.CREATOR
								.createFromParcel(data);
					} else {
						settings = null;
					}

					this.setSettings(settings);
					reply.writeNoException();
					return true;
			}
			// Codes not matched above go to Binder.onTransact, which handles the framework's own
			// codes and returns false for codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 *  Proxy
		 */

		private static class Proxy implements ActivityCenter {		
			/**
			 * The remote service's binder, set once by the constructor. Each transaction is sent
			 * through it, and asBinder returns it, so passing this Proxy back across Binder hands
			 * over the original service binder.
			 */
			private IBinder mRemote;
			
			/**
			 * In the shown code, Proxies are created only by Stub.asInterface, and only for a
			 * non-null binder that did not resolve to a local object.
			 */
			Proxy(IBinder remote) {
				this.mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}
			
			/**
			 * Shows the pattern that every transaction method in Proxy follows. It takes a request
			 * and a reply Parcel from the pool, writes the token and arguments, and calls transact
			 * with flags 0 so the call waits for the reply. readException then rethrows any error
			 * the service reported, the result is read, and both Parcels are recycled in finally
			 * even when transact or readException throws.
			 */
			@Override
			public int getRunningCount() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				int result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(ActivityCenter.Stub.TRANSACTION_getRunningCount, parcelIn, parcelOut, 0);
					parcelOut.readException();
					// The result is read inside try and returned after finally, because the reply
					// Parcel must not be touched once it has been recycled.
					result = parcelOut.readInt();					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * Writes the token, then the Intent flag and Intent, the ActivityInfo flag and info,
			 * the caller token, and the Bundle flag and Bundle. The calling plugin string,
			 * fromPackageId and userId follow. The Stub's startActivity case reads exactly this
			 * order.
			 */
			@Override
			public int startActivity(Intent intent, ActivityInfo aInfo, IBinder callerToken,
					Bundle options, String callingPlugin, int fromPackageId, int userId)
					throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				int result;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    // Each nullable Parcelable is preceded by 1 when present and 0 when null, so
                    // the Stub knows whether to call CREATOR. Leaving out the flag would shift
                    // every later read.
                    if (intent != null) {
                        parcelIn.writeInt(1);
                        intent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    if (aInfo != null) {
                        parcelIn.writeInt(1);
                        aInfo.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeStrongBinder(callerToken);
                    if (options != null) {
                        parcelIn.writeInt(1);
                        options.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(callingPlugin);
                    parcelIn.writeInt(fromPackageId);
                    parcelIn.writeInt(userId);
                    // transact with flags 0 is a blocking two-way call, so the int read afterwards
                    // is the implementation's return value.
                    this.mRemote.transact(TRANSACTION_startActivity, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    result = parcelOut.readInt();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return result;
			}
			
			/**
			 * Writes token, Intent flag and Intent, query string and caller UID, the order the
			 * Stub's queryIntent case reads them.
			 */
			@Override
			public int queryIntent(IBinder packageUsageToken, Intent intent, String query,
                    int callerUID) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                int result;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    if (intent != null) {
                        parcelIn.writeInt(1);
                        intent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(query);
                    parcelIn.writeInt(callerUID);
                    this.mRemote.transact(TRANSACTION_queryIntent, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    result = parcelOut.readInt();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return result;
            }
			
			/**
			 * Writes two tokens, the flagged Intent, the resolved type, the connection's binder,
			 * then flag and userId. The Stub reads them in the same order.
			 */
			@Override
			public int bindService(IBinder packageUsageToken, IBinder currentPackageToken,
                    Intent service, String resolvedType, IServiceConnection connection, int flag,
                    int userId) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                int result;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    parcelIn.writeStrongBinder(currentPackageToken);
                    if (service != null) {
                        parcelIn.writeInt(1);
                        service.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(resolvedType);
                    IBinder iBinder;
                    // An IServiceConnection cannot be written to a Parcel directly, so its
                    // asBinder() result is sent. A null connection goes as a null binder.
                    if (connection != null) {
                        iBinder = connection.asBinder();
                    } else {
                        iBinder = null;
                    }
                    parcelIn.writeStrongBinder(iBinder);
                    parcelIn.writeInt(flag);
                    parcelIn.writeInt(userId);
                    this.mRemote.transact(TRANSACTION_bindService, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    result = parcelOut.readInt();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return result;
            }
            
			/**
			 * Two strings then the user ID. The Stub reads permission first, so swapping the two
			 * strings here would go unnoticed.
			 */
			@Override
			public int checkPermission(String permission, String pkgName, int userId) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				int result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(permission);
					parcelIn.writeString(pkgName);
					parcelIn.writeInt(userId);
					this.mRemote.transact(TRANSACTION_checkPermission, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt();					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * writeTypedArray with flags 0 writes the array length, then a flag and each Intent. A
			 * null array is written as length -1, which the Stub's createTypedArray turns back
			 * into null.
			 */
			@Override
			public int startActivities(Intent[] intents, String[] resolvedTypes,
                    IBinder callerToken, Bundle options, int userId) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                int result;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeTypedArray(intents, 0);
                    parcelIn.writeStringArray(resolvedTypes);
                    parcelIn.writeStrongBinder(callerToken);
                    if (options != null) {
                        parcelIn.writeInt(1);
                        options.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeInt(userId);
                    this.mRemote.transact(TRANSACTION_startActivities, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    result = parcelOut.readInt();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return result;
            }
			
			/**
			 * The result is read as a raw binder, and readStrongBinder gives null when the service
			 * returned none.
			 */
			@Override
			public IBinder getContentProvider(int callerUID, ProviderInfo providerInfo)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                IBinder contentProvider;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    // callerUID goes ahead of the provider info flag, and the stub reads it first.
                    parcelIn.writeInt(callerUID);
                    if (providerInfo != null) {
                        parcelIn.writeInt(1);
                        providerInfo.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_getContentProvider, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    contentProvider = parcelOut.readStrongBinder();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return contentProvider;
            }
			
			/**
			 * Unlike bindService, no token is sent: the flagged Intent, query string and user ID
			 * make up the whole request, and a binder comes back.
			 */
			@Override
			public IBinder peekService(Intent intent, String query, int userId)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                IBinder iBinder;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    if (intent != null) {
                        parcelIn.writeInt(1);
                        intent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(query);
                    parcelIn.writeInt(userId);
                    this.mRemote.transact(TRANSACTION_peekService, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    iBinder = parcelOut.readStrongBinder();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return iBinder;
            }
            
			/**
			 * The pid goes as a single int, and readString returns null when the service wrote a
			 * null name.
			 */
			@Override
			public String getSessionName(int pluginPid) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				String sessionName;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginPid);
					this.mRemote.transact(TRANSACTION_getSessionName, parcelIn, parcelOut, 0);
					parcelOut.readException();
					sessionName = parcelOut.readString();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return sessionName;
			}
			
			/**
			 * The request int is written before the binder, matching the Stub's getProviderName
			 * case.
			 */
			@Override
			public String getProviderName(int request, IBinder binder) 
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				String providerName;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(request);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getProviderName, parcelIn, parcelOut, 0);
					parcelOut.readException();
					providerName = parcelOut.readString();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return providerName;
			}
			
			/**
			 * The presence flag is read from the reply before PendingIntentHolder.CREATOR is used.
			 * A 0 flag returns null without reading further.
			 */
			@Override
			public PendingIntentHolder getProcessRecord(IBinder binder) 
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				PendingIntentHolder processRecord;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getProcessRecord, parcelIn, parcelOut, 0);
					parcelOut.readException();
					if (parcelOut.readInt() != 0) {
						processRecord = PendingIntentHolder.CREATOR.createFromParcel(parcelOut);
					} else {
						processRecord = null;
					}					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return processRecord;
			}
			
			/**
			 * The three ints are written in declared order, and the PackageState reply is decoded
			 * behind its presence flag.
			 */
			@Override
			public PackageState getRecentTask(int pluginID, int perspectiveID,
                    int maxEntries) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				PackageState packageState;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					parcelIn.writeInt(perspectiveID);
					parcelIn.writeInt(maxEntries);
					this.mRemote.transact(TRANSACTION_getRecentTask, parcelIn, parcelOut, 0);
					parcelOut.readException();
					if (parcelOut.readInt() != 0) {
						packageState = PackageState.CREATOR.createFromParcel(parcelOut);
					} else {
						packageState = null;
					}
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return packageState;
			}
			
			/**
			 * A void call that reads nothing from the reply except the exception header. It still
			 * blocks until the service's startService has run, since transact uses flags 0.
			 */
			@Override
			public void startService(ComponentName pluginServiceComponentName,
                    ComponentName component, IBinder packageUsageToken, Intent service,
                    String resolvedType, int flag, int filter, int startID)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    if (pluginServiceComponentName != null) {
                        parcelIn.writeInt(1);
                        pluginServiceComponentName.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    if (component != null) {
                        parcelIn.writeInt(1);
                        component.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeStrongBinder(packageUsageToken);
                    if (service != null) {
                        parcelIn.writeInt(1);
                        service.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(resolvedType);
                    parcelIn.writeInt(flag);
                    parcelIn.writeInt(filter);
                    parcelIn.writeInt(startID);
                    this.mRemote.transact(TRANSACTION_startService, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
			
			/**
			 * leaveNotification is written as 1 or 0 because this layout uses ints for booleans,
			 * and the Stub rebuilds it with != 0.
			 */
			@Override
			public void setForeground(ComponentName componentName, IBinder packageUsageToken,
                    int id, Notification notification, boolean leaveNotification, int serviceID)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    if (componentName != null) {
                        parcelIn.writeInt(1);
                        componentName.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeStrongBinder(packageUsageToken);
                    parcelIn.writeInt(id);
                    if (notification != null) {
                        parcelIn.writeInt(1);
                        notification.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeInt(leaveNotification ? 1 : 0);
                    parcelIn.writeInt(serviceID);					
                    this.mRemote.transact(TRANSACTION_setForeground, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
			
			/**
			 * Writes the token followed by four ints, whose order alone tells them apart on the
			 * Stub side.
			 */
			@Override
			public void setProcessPriority(IBinder packageUsageToken, int priority, int pluginID,
                    int pluginMinAPILevel, int fromPackageId) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    parcelIn.writeInt(priority);
                    parcelIn.writeInt(pluginID);
                    parcelIn.writeInt(pluginMinAPILevel);
                    parcelIn.writeInt(fromPackageId);
                    this.mRemote.transact(TRANSACTION_setProcessPriority, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
			
			/**
			 * The usage token goes before the Intent and the service binder after it, then the
			 * service ID int.
			 */
			@Override
			public void publishService(IBinder packageUsageToken, Intent intent,
                    IBinder service, int serviceID) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    if (intent != null) {
                        parcelIn.writeInt(1);
                        intent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeStrongBinder(service);
                    parcelIn.writeInt(serviceID);
                    this.mRemote.transact(TRANSACTION_publishService, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
			
			/**
			 * startIntent is written as an int of 1 or 0 between the Intent and the user ID.
			 */
			@Override
			public void notifyIntent(IBinder packageUsageToken, Intent intent, boolean startIntent,
                    int userId) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    if (intent != null) {
                        parcelIn.writeInt(1);
                        intent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeInt(startIntent ? 1 : 0);
                    parcelIn.writeInt(userId);
                    this.mRemote.transact(TRANSACTION_notifyIntent, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
            
			/**
			 * Token first, then the permission string, matching the Stub's grantPermission case.
			 */
			@Override
			public void grantPermission(IBinder packageUsageToken, String permission)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    parcelIn.writeString(permission);
                    this.mRemote.transact(TRANSACTION_grantPermission, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
            }
			
			/**
			 * The listener is sent as its binder, and the Stub side rebuilds a ProcessListener
			 * from it with ProcessListenerStub.asInterface.
			 */
			@Override
			public void registerObserver(ProcessListener observer) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					IBinder iBinder;
					if (observer != null) {
						iBinder = observer.asBinder();
					} else {
						iBinder = null;
					}
					parcelIn.writeStrongBinder(iBinder);
					this.mRemote.transact(TRANSACTION_registerObserver, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Package name string then user ID int, the order the Stub's forceStop case reads
			 * them.
			 */
			@Override
			public void forceStop(String pkgName, int userId) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(pkgName);
					parcelIn.writeInt(userId);
					this.mRemote.transact(TRANSACTION_forceStop, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * ConfigInfo is written behind a presence flag with its own writeToParcel, and the
			 * Stub reads it back with ConfigInfo.CREATOR.
			 */
			@Override
			public void setConfig(ConfigInfo config) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					if (config != null) {
						parcelIn.writeInt(1);
						config.writeToParcel(parcelIn, 0);
					} else {
						parcelIn.writeInt(0);
					}
					this.mRemote.transact(TRANSACTION_setConfig, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Same encoding as setConfig, for SettingsInfo.
			 */
			@Override
			public void setSettings(SettingsInfo settings) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					if (settings != null) {
						parcelIn.writeInt(1);
						settings.writeToParcel(parcelIn, 0);
					} else {
						parcelIn.writeInt(0);
					}
					this.mRemote.transact(TRANSACTION_setSettings, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * The connection goes as its binder, or null, followed by the user ID. The reply int
			 * maps to true when nonzero.
			 */
			@Override
			public boolean unbindService(IServiceConnection connection, int userId) 
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					IBinder iBinder;
					if (connection != null) {
						iBinder = connection.asBinder();
					} else {
						iBinder = null;
					}
					parcelIn.writeStrongBinder(iBinder);
					parcelIn.writeInt(userId);
					this.mRemote.transact(TRANSACTION_unbindService, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * The ComponentName goes behind its flag, then the token, id and userId. The if/else
			 * on the reply int applies the same nonzero-means-true rule as the other boolean
			 * results.
			 */
			@Override
			public boolean stopServiceToken(ComponentName componentName, IBinder packageUsageToken,
                    int id, int userId) throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                boolean result;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    if (componentName != null) {
                        parcelIn.writeInt(1);
                        componentName.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeStrongBinder(packageUsageToken);
                    parcelIn.writeInt(id);
                    parcelIn.writeInt(userId);
                    this.mRemote.transact(TRANSACTION_stopServiceToken, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    if (parcelOut.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return result;
            }
			
			/**
			 * One string in and a 1/0 int out, read as true when nonzero.
			 */
			@Override
			public boolean isInstalled(String pkgName) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(pkgName);
					this.mRemote.transact(TRANSACTION_isInstalled, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * The user ID int is written before the binder. The flag in the reply decides whether
			 * ComponentName.CREATOR reads a name or null is returned.
			 */
			@Override
			public ComponentName getComponentForToken(int userId, IBinder binder)
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				ComponentName result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(userId);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getComponentForToken, parcelIn, parcelOut, 0);
					parcelOut.readException();
					if (parcelOut.readInt() != 0) {
						result = android.content.ComponentName.CREATOR.createFromParcel(parcelOut);
					} else {
						result = null;
					}
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * The token is written before the flagged Intent, then the resolved type and pluginID.
			 * The ComponentName result is decoded behind its flag.
			 */
			@Override
			public ComponentName resolveComponent(IBinder packageUsageToken,
                    Intent resolvedIntent, String resolvedType, int pluginID)
                    throws RemoteException {
                Parcel parcelIn = Parcel.obtain();
                Parcel parcelOut = Parcel.obtain();
                ComponentName componentName;
                try {
                	parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
                    parcelIn.writeStrongBinder(packageUsageToken);
                    if (resolvedIntent != null) {
                        parcelIn.writeInt(1);
                        resolvedIntent.writeToParcel(parcelIn, 0);
                    } else {
                        parcelIn.writeInt(0);
                    }
                    parcelIn.writeString(resolvedType);
                    parcelIn.writeInt(pluginID);
                    this.mRemote.transact(TRANSACTION_resolveComponent, parcelIn, parcelOut, 0);
                    parcelOut.readException();
                    if (parcelOut.readInt() != 0) {
                        componentName = ComponentName.CREATOR.createFromParcel(parcelOut);
                    } else {
                        componentName = null;
                    }
                } finally {
                    parcelOut.recycle();
                    parcelIn.recycle();
                }
                return componentName;
            }
			
			/**
			 * A single int in, and a TaskInfo, or null when the reply flag is 0, read with
			 * TaskInfo.CREATOR.
			 */
			@Override
			public TaskInfo getTaskInfo(int pluginID) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				TaskInfo taskInfo;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					this.mRemote.transact(TRANSACTION_getTaskInfo, parcelIn, parcelOut, 0);
					parcelOut.readException();
					if (parcelOut.readInt() != 0) {
						taskInfo = TaskInfo.CREATOR.createFromParcel(parcelOut);
					} else {
						taskInfo = null;
					}
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return taskInfo;
			}
			
			/**
			 * No arguments and no result. The call returns only after the service's reply, or
			 * throws if the transaction fails.
			 */
			@Override
			public void shutdown() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_shutdown, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Same encoding as registerObserver, with the observer's binder or null, sent under
			 * TRANSACTION_unregisterObserver.
			 */
			@Override
			public void unregisterObserver(ProcessListener observer) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					IBinder iBinder;
					if (observer != null) {
						iBinder = observer.asBinder();
					} else {
						iBinder = null;
					}
					parcelIn.writeStrongBinder(iBinder);
					this.mRemote.transact(TRANSACTION_unregisterObserver, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Two strings then an int, package name first, in the order the Stub's setPackageState
			 * case reads them.
			 */
			@Override
			public void setPackageState(String pkgName, String sessionName, int userId) 
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(pkgName);
					parcelIn.writeString(sessionName);
					parcelIn.writeInt(userId);
					this.mRemote.transact(TRANSACTION_setPackageState, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * One binder in and a 1/0 int out.
			 */
			@Override
			public boolean isTokenValid(IBinder binder) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_isTokenValid, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * The feature string then the mask int, with the answer read as nonzero-means-true.
			 */
			@Override
			public boolean hasFeature(String feature, int mask) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(feature);
					parcelIn.writeInt(mask);
					this.mRemote.transact(TRANSACTION_hasFeature, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;				
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}	
				return result;
			}
			
			/**
			 * Plugin ID then binder. The ComponentName reply is read only when its flag is
			 * nonzero, otherwise null is returned.
			 */
			@Override
			public ComponentName getTopComponent(int pluginID, IBinder binder) 
			throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				ComponentName componentName;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getTopComponent, parcelIn, parcelOut, 0);
					parcelOut.readException();
					if (parcelOut.readInt() != 0) {
						componentName = ComponentName.CREATOR.createFromParcel(parcelOut);
					} else {
						componentName = null;
					}					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return componentName;
			}

			/**
			 * One pid int in, and a process name string out that may be null.
			 */
			@Override
			public String getProcessName(int pid) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				String processName;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pid);
					this.mRemote.transact(TRANSACTION_getProcessName, parcelIn, parcelOut, 0);
					parcelOut.readException();
					processName = parcelOut.readString();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return processName;
			}
			
			/**
			 * Token only, waiting for the service to finish before returning.
			 */
			@Override
			public void flushLogs() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_flushLogs, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * One binder in, with only the exception header read back.
			 */
			@Override
			public void removeToken(IBinder binder) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_removeToken, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Package string then kill flag int, matching the Stub's killBackground case.
			 */
			@Override
			public void killBackground(String pluginPackage, int killFlag) 
			throws RemoteException	{
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeString(pluginPackage);
					parcelIn.writeInt(killFlag);
					this.mRemote.transact(TRANSACTION_killBackground, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * One int in and one int out, with no flag or boolean conversion.
			 */
			@Override
			public int getUidState(int pluginID) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				int uidState;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					this.mRemote.transact(TRANSACTION_getUidState, parcelIn, parcelOut, 0);
					parcelOut.readException();
					uidState = parcelOut.readInt();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return uidState;
			}
			
			/**
			 * One binder in, and a package string out that may be null.
			 */
			@Override
			public String getCallerPackage(IBinder binder) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				String callerPackage;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getCallerPackage, parcelIn, parcelOut, 0);
					parcelOut.readException();
					callerPackage = parcelOut.readString();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return callerPackage;
			}
			
			/**
			 * Token only, with no arguments and no result, like flushLogs.
			 */
			@Override
			public void dumpState() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_dumpState, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Plugin ID int then binder, with only the exception header read back.
			 */
			@Override
			public void setTaskToken(int pluginID, IBinder binder) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_setTaskToken, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * Same request as setTaskToken, with the reply int read as nonzero-means-true.
			 */
			@Override
			public boolean isTaskRunning(int pluginID, IBinder binder) 
		    throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_isTaskRunning, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * Same request as setTaskToken, with a label string read back.
			 */
			@Override
			public String getTaskLabel(int pluginID, IBinder binder) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				String taskLabel;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pluginID);
					parcelIn.writeStrongBinder(binder);
					this.mRemote.transact(TRANSACTION_getTaskLabel, parcelIn, parcelOut, 0);
					parcelOut.readException();
					taskLabel = parcelOut.readString();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return taskLabel;
			}
			
			/**
			 * Token only, with nothing read back but the exception header.
			 */
			@Override
			public void reset() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_reset, parcelIn, parcelOut, 0);
					parcelOut.readException();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}
			
			/**
			 * The pid int goes in, and the reply int is read as nonzero-means-true.
			 */
			@Override
			public boolean isForeground(int pid) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				boolean result;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(pid);
					this.mRemote.transact(TRANSACTION_isForeground, parcelIn, parcelOut, 0);
					parcelOut.readException();
					result = parcelOut.readInt() != 0;					
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return result;
			}
			
			/**
			 * Token only, with the version read as a plain int.
			 */
			@Override
			public int getVersion() throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				int version;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_getVersion, parcelIn, parcelOut, 0);
					parcelOut.readException();
					version = parcelOut.readInt();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return version;
			}
			
			/**
			 * createStringArrayList rebuilds the list the Stub wrote with writeStringList. A size
			 * of -1 gives null, so callers must handle a null list.
			 */
			@Override
			public List<String> getPackagesForUid(int uid) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				List<String> ret;
				try {
					parcelIn.writeInterfaceToken(ActivityCenter.Stub.DESCRIPTOR);
					parcelIn.writeInt(uid);
					this.mRemote.transact(TRANSACTION_getPackagesForUid, parcelIn, parcelOut, 0);
					parcelOut.readException();
					ret = parcelOut.createStringArrayList();
				} finally {
					parcelOut.recycle();
					parcelIn.recycle();
				}
				return ret;
			}
			
			/**
			 * Returns the shared DESCRIPTOR locally, without a transaction. It is not part of
			 * ActivityCenter, so it can be called only where the private Proxy type is visible,
			 * which is inside Stub.
			 */
			public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
		}
	}
}
