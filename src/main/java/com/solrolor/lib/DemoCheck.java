/*
 * Decides whether the installed build counts as an expired demo by comparing its version code with
 * a version saved in preferences and a counter kept in a file through FileStorage, and reverses a
 * per-character XOR on strings.
 */
package com.solrolor.lib;

import unnamed.AppContext;
import unnamed.FileStorage;

public class DemoCheck {

	public static final String EMPTY = ""; 
	/**
	 * True only when the app version exceeds both the stored demo version and the file counter,
	 * each defaulting to 0; any exception gives false. Example: versionCode 12, demo 10, counter
	 * 11 gives true; counter 12 gives false.
	 */
	public static boolean isDemoExpired() {
		try {
			final int demoVer = DataCache.getDemoVersion(AppContext
					.getInstance().getContext());
			int currentApp = DeviceInfo.versionCode;
			int nextVer = readDemoCounter();
			if (currentApp > demoVer) {
				if (currentApp > nextVer) {
					return true;
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();

		}
		return false;
	}

	public static final String DEMO_FILE_NAME = ".beautydemo";

	/**
	 * Writes the value as decimal text; returns true regardless of the write result.
	 */
	public static boolean saveDemoCounter(int value) {
		FileStorage
				.writeFile(EMPTY + value, DEMO_FILE_NAME);
		return true;
	}

	/**
	 * Returns 0 when the file cannot be read or does not hold an integer.
	 */
	public static int readDemoCounter() {
		try {
			String result = FileStorage.readFile(DEMO_FILE_NAME);
			return Integer.parseInt(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Backwards alternating XOR, 0x69 on the last character and 2 on the one before.
	 */
	public static String decodeText(Object e) {
		String r = (String) e;
		final int l = r.length();
		char[] u = new char[l];
		for (int s = l-1;s>=0;s--) {
			u[s]=(char)(r.charAt(s)^0x69);
			s--;
			if (s < 0) break;
			u[s]=(char)(r.charAt(s)^2);
		}
		return new String(u);
	}
	
}
