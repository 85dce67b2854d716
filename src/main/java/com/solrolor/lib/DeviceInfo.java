/*
 * Collects package, version, device identifiers and build details into static fields that other
 * code reads. Until init runs, each string keeps its empty or "0" default and versionCode stays 0.
 */
package com.solrolor.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	public static String packageName = "";
	public static int versionCode;
	public static String appVersionName = "";
	public static String deviceId = "";
	public static String imei = "";
	public static String androidId = "";
	public static String channelId = "0";
	public static String clientInfo = "";
	public static String deviceModel = "";
	public static String brand = "";
	public static String osVersion = "";
	public static String macAddress = "";

	/** Filled once at start by the Application. */
	public static void init(Context context) {
		packageName = context.getPackageName();
		// A failed package lookup only prints the trace; versionCode and appVersionName keep their
		// earlier values and the rest still runs.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			appVersionName = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ANDROID_ID can be null, so it is normalised to empty and later checks and concatenation
		// always see a string.
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		// getDeviceId throws SecurityException without phone-state permission; any exception here
		// leaves imei empty.
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			imei = id == null ? "" : id;
		} catch (Exception e) {
			imei = "";
		}
		// Falls back to androidId when imei is empty, so deviceId is empty only when both are.
		deviceId = TextUtils.isEmpty(imei) ? androidId : imei;
		try {
			// Any failure here, including a null connection info, is caught and leaves macAddress
			// empty.
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			macAddress = mac == null ? "" : mac;
		} catch (Exception e) {
			macAddress = "";
		}
		deviceModel = Build.MODEL;
		brand = Build.BRAND;
		osVersion = Build.VERSION.RELEASE;
		// A manufacturer X, model Y and release 10 give "X/Y/10".
		clientInfo = Build.MANUFACTURER + "/" + deviceModel + "/" + osVersion;
	}
}
