/*
 * Persists app state in one SharedPreferences file. Server responses (splash ad, channel info,
 * message, upgrade, login, order) are stored as Gson JSON through saveObject and loadObject, while
 * simple values and last-check timestamps go through PrefsUtil. Each isXxxExpired method compares
 * the current time with the timestamp written by its matching markXxxChecked, so callers test
 * first and mark after a successful fetch. Getters return null or a default instead of throwing.
 * Share and message helpers derive display text from the cached channel and message data, and hex
 * and character-XOR helpers sit alongside.
 */
package com.solrolor.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beauty.common.PrefsFactory;
import com.google.gson.Gson;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.UpgradeResponse;

import unnamed.AppConfig;
import unnamed.PrefsUtil;
import unnamed.Reflector;

public class DataCache {

	private static final String PREFS_NAME = "beauty_data_save";// sharepreference文件名字

	private static final String CHANNEL_INFO_KEY = "channelinfo";// 保存渠道信息的键
										// PREFS_NAME文件下的属性
	private static final String DEMO_VERSION_KEY = "demoversion";
	private static final String IS_UPGRADE_KEY = "isupgrade";
	private static final String MESSAGE_INFO_KEY = "messageinfo";
	private static final String CHECK_INFO_TIME_KEY = "checkinfotime";// 上次取信息的时间
	private static final String CHECK_UPGRADE_TIME_KEY = "checkupgradetime";// 上次取升级信息的时间
	/**
	 * Epoch-millisecond timestamp written by markPayChecked and compared by isPayCacheExpired.
	 */
	private static final String PAY_CACHE_TIME_KEY = "paycachetime";
	private static final String KF_INFO_KEY = "kfinfo";// 保存客服xinxi的键

	// 保存账号信息的键 PREFS_NAME文件下的属性
	private static final String ACCOUNT_RESULT_KEY = "accountResult";

	private static final String ORDER_RESULT_KEY = "orderResult";// 保存订单信息的键 PREFS_NAME文件下的属性

	private static final String LAST_NOTICE_ID_KEY = "lastnoticeid";// 保存上次通知id的键
												// PREFS_NAME文件下的属性
	private static final String UPGRADE_RESULT_KEY = "upgradeResult";// 保存升级信息的键
															// PREFS_NAME文件下的属性
																
	private static final String SPLASH_AD_KEY = "splashad";// 保存splashad信息的键
											// PREFS_NAME文件下的属性

	private static final String EXPIRE_TIME_KEY = "expiretime";

	public static void saveSplashAd(Context context,
			GetSplashADResponse result) {
		saveObject(context, result, SPLASH_AD_KEY);
	}

	public static GetSplashADResponse getSplashAd(Context context) {
		try {
			return (GetSplashADResponse) loadObject(context, SPLASH_AD_KEY,
					GetSplashADResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * True when more than ms milliseconds have passed since markPayChecked; if it was never
	 * called, the default 0 makes the gap the whole epoch time, so it is true. Example: marked at
	 * 1,000,000 and checked at 4,700,000 with ms 3,600,000 gives 3,700,000 > 3,600,000, expired.
	 */
	public static boolean isPayCacheExpired(Context context, int ms) {
		long time = System.currentTimeMillis()
				- PrefsUtil.getLong(context, PREFS_NAME, PAY_CACHE_TIME_KEY, 0);
		return (time > ms);
	}

	public static void markPayChecked(Context context) {
		PrefsUtil.putLong(context, PREFS_NAME, PAY_CACHE_TIME_KEY,
				System.currentTimeMillis());
	}
	
	/**
	 * Same rule as isPayCacheExpired, applied to the timestamp written by markInfoChecked.
	 */
	public static boolean isInfoCheckExpired(Context context, int ms) {
		long time = System.currentTimeMillis()
				- PrefsUtil.getLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY, 0);
		return (time > ms);
	}

	public static void saveMessageInfo(Context context, ChanelMessageResponse info) {
		saveObject(context, info, MESSAGE_INFO_KEY);
	}
	public static ChanelMessageResponse getMessageInfo(Context context) {
		try {
			return (ChanelMessageResponse) loadObject(context, MESSAGE_INFO_KEY,
					ChanelMessageResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * DataFetchThread calls this right after saving an order, both for a fetched one and for the
	 * default one.
	 */
	public static void markInfoChecked(Context context) {
		PrefsUtil.putLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY,
				System.currentTimeMillis());
	}
	
	public static void saveDemoVersion(Context context, int verCode) {
		PrefsUtil.putInt(context, PREFS_NAME, DEMO_VERSION_KEY, verCode);
	}

	public static int getDemoVersion(Context context) {
		return PrefsUtil.getInt(context, PREFS_NAME, DEMO_VERSION_KEY, 0);
	}

	public static void setUpgrade(Context context, boolean isupgrade) {
		PrefsUtil.putBoolean(context, PREFS_NAME, IS_UPGRADE_KEY, isupgrade);
	}

	public static boolean isUpgrade(Context context) {
		return PrefsUtil.getBoolean(context, PREFS_NAME, IS_UPGRADE_KEY, false);
	}

	/**
	 * Same rule as isPayCacheExpired, applied to the timestamp written by markUpgradeChecked.
	 */
	public static boolean isUpgradeCheckExpired(Context context, int ms) {
		long time = System.currentTimeMillis()
				- PrefsUtil.getLong(context, PREFS_NAME, CHECK_UPGRADE_TIME_KEY, 0);
		return (time > ms);
	}

	public static void markUpgradeChecked(Context context) {
		PrefsUtil.putLong(context, PREFS_NAME, CHECK_UPGRADE_TIME_KEY,
				System.currentTimeMillis());
	}

	public static void saveUpgradeResult(Context context, UpgradeResponse upgradeResult) {
		saveObject(context, upgradeResult, UPGRADE_RESULT_KEY);
	}

	public static UpgradeResponse getUpgradeInfo(Context context) {
		try {
			return (UpgradeResponse) loadObject(context, UPGRADE_RESULT_KEY,
					UpgradeResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public static LoginResponse getLogin(Context context) {
		try {
			return (LoginResponse) loadObject(context, ACCOUNT_RESULT_KEY,
					LoginResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps the stored login but blanks its token and uid. With nothing stored, info is null, the
	 * NullPointerException is caught and printed, and nothing is written.
	 */
	public static void clearLogin(Context context) {
		try {
			LoginResponse info = (LoginResponse) loadObject(context,
					ACCOUNT_RESULT_KEY, LoginResponse.class);
			info.setToken("");
			info.setUid("");
			saveAccount(context, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveAccount(Context context, LoginResponse info) {
		saveObject(context, info, ACCOUNT_RESULT_KEY);
	}
	
	/**
	 * An empty string under this key is read back by loadObject as null instead of being parsed.
	 */
	public static void clearAccount(Context context) {
        try {
            SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_MULTI_PROCESS).edit();
            prefsPrivateEditor.putString(ACCOUNT_RESULT_KEY, "");
            prefsPrivateEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void saveChannelInfo(Context context, ChannelInfoResponse result) {
		saveObject(context, result, CHANNEL_INFO_KEY);
	}

	public static ChannelInfoResponse getChannelInfo(Context context) {

		try {
			return (ChannelInfoResponse) loadObject(context, CHANNEL_INFO_KEY,
					ChannelInfoResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void saveKfInfo(Context context, String value) {
		PrefsUtil.putString(context, PREFS_NAME, KF_INFO_KEY, value);
	}

	
	public static String getKfInfo(Context context) {
		return PrefsUtil.getString(context, PREFS_NAME, KF_INFO_KEY, "");
	}


	/**
	 * Sets endtime on the caller's object before serializing, so the passed order is changed too.
	 * Example: mfday 86400 gives an endtime 86,400,000 ms after now; the default order's mfday -1
	 * gives one second in the past.
	 */
	public static void saveOrderInfo(Context context, OrderInfoResponse order) {
		long expire = order.getMfday() * 1000;
		long endtime = System.currentTimeMillis() + expire;
		order.setEndtime(endtime);
		saveObject(context, order, ORDER_RESULT_KEY);
	}

	public static OrderInfoResponse getOrderInfo(Context context) {

		try {
			return (OrderInfoResponse) loadObject(context, ORDER_RESULT_KEY,
					OrderInfoResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * commit writes synchronously; any failure is printed and swallowed, so callers get no signal
	 * that the save failed.
	 */
	public static void saveObject(Context ctx, Object result, String keyName) {
		try {
			SharedPreferences.Editor editor = PrefsFactory.getSharedPreferences(
					ctx, PREFS_NAME).edit();
			editor.putString(keyName, new Gson().toJson(result));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is absent, when its value is empty, or when reading or Gson
	 * parsing throws; otherwise an instance of cls that the caller casts.
	 */
	public static Object loadObject(Context context, String keyName, Class cls) {
		try {
			SharedPreferences preferences = PrefsFactory.getSharedPreferences(
					context, PREFS_NAME);
			if (preferences.contains(keyName)) {
				String obj = preferences.getString(keyName, "");
				if (TextUtils.isEmpty(obj)) {
					return null;
				} else {
					return new Gson().fromJson(obj, cls);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static int getLastNoticeId(Context context) {

		return PrefsUtil.getInt(context, PREFS_NAME, LAST_NOTICE_ID_KEY, 0);
	}

	public static void saveLastNoticeId(Context context, int id) {
		PrefsUtil.putInt(context, PREFS_NAME, LAST_NOTICE_ID_KEY, id);
	}

	/**
	 * Falls back to the configured default only when no channel info is cached; a cached entry
	 * with a null URL returns null.
	 */
	public static String getShareUrl(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null) {
			return AppConfig.defaultShareUrl;
		}
		return result.getShareurl();

	}

	public static String getShareData(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null) {
			return AppConfig.defaultShareData;
		}
		return result.getSharedata();
	}

	/**
	 * Share data, a separator string, then the share URL, each resolved with its own fallback.
	 */
	public static String getShareText(Context context) {
		return getShareData(context) + Reflector.decodeText("-")
				+ getShareUrl(context);
	}

	/**
	 * False when no channel info is cached, when both fields are empty, or when a getter returns
	 * null and isEmpty throws; true if either field has text.
	 */
	public static Boolean hasShareInfo(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null) {
			return false;
		}
		try {
			if (result.getShareurl().isEmpty() && result.getSharedata().isEmpty()) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the cached channel message and picks the old content when AccountModeManager.mode is
	 * 2, otherwise the current content. Returns "" for no message, null content, 50 characters or
	 * fewer (a 51-character content is returned), or any exception.
	 */
	public static String getMessageContent() {
		try {
			ChanelMessageResponse result = DataCache.getMessageInfo(AppUtil.getContext());
			if (result == null) {
				return "";
			}
			String content;
			if (AccountModeManager.mode == 2) {
				content = result.getOldcontent();
			} else {
				content = result.getContent();
			}
			if (content == null || content.isEmpty() || content.length() <= 50)
				return "";
			return content;
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * Same backwards alternating XOR as in AppUtil, here with 0x74 on the last character and 0x48
	 * on the one before.
	 */
	public static String decodeText(Object e) {
		String r = (String) e;
		final int l = r.length();
		char[] u = new char[l];
		for (int s = l-1;s>=0;s--) {
			u[s]=(char)(r.charAt(s)^0x74);
			s--;
			if (s < 0) break;
			u[s]=(char)(r.charAt(s)^0x48);
		}
		return new String(u);
	}

	/**
	 * Returns null for null input and "" for an empty array; each byte becomes two uppercase hex
	 * digits, so {0x0A, (byte) 0xEA} gives "0AEA".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		if (bytes.length == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(bytes.length);
		String hexadecimal;
		int i;

		for (i = 0; i < bytes.length; i++) {
			// 1.如果没有char a=(byte) 0xea;int b=(int)a;会变成-22，需要b&0xff才能变为234
			// 2.如果long a=Long.parseLong("ffffffff", 16);
			// int b=(int)a;String c=Long.toHexString(b);c为ffffffff
			// 但是 int b=(int)(Long.parseLong("ffffffff",16)&0xff); String c=Long.toHexString(b);c为ff
			hexadecimal = Integer.toHexString(bytes[i] & 0xff);
			// toHexString gives one digit for values below 16, so a leading zero keeps every byte
			// at two characters.
			if (hexadecimal.length() < 2) {
				buffer.append(0);
			}
			buffer.append(hexadecimal.toUpperCase());
		}

		return buffer.toString();
	}

	/**
	 * Uppercases and trims first, so "1f" is accepted; an odd length or any character outside
	 * 0-9/A-F returns null, and a null argument throws.
	 */
	public static byte[] hexToBytes(String hex) {
		hex = hex.toUpperCase().trim();
		int len = hex.length();
		if (len % 2 != 0)
			return null;
		byte[] bytes = new byte[len / 2];

		char cHigh;
		char cLow;
		int high;
		int low;
		int f;

		for (int i = 0; i < len; i++) {
			cHigh = hex.charAt(i);
			// Advances i inside the body, so each iteration consumes one high/low pair and the
			// for-step moves to the next pair.
			cLow = hex.charAt(++i);

			if (cHigh >= '0' && cHigh <= '9') {
				high = cHigh - '0';
			} else if (cHigh >= 'A' && cHigh <= 'F') {
				high = cHigh - 'A' + 10;
			} else {
				return null;
			}
			high *= 16;

			if (cLow >= '0' && cLow <= '9') {
				low = cLow - '0';
			} else if (cLow >= 'A' && cLow <= 'F') {
				low = cLow - 'A' + 10;
			} else {
				return null;
			}
			f = high + low;
			// i now points at the low character (odd), so i / 2 is the pair index; for "1F", high
			// 16 plus low 15 gives 31 stored at index 0.
			bytes[i / 2] = (byte) f;
		}
		return bytes;
	}
	
}
