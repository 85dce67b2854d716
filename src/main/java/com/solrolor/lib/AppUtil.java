/*
 * Gives static access to the app-wide Context held by AppContext singleton and reverses a
 * per-character XOR on strings.
 */
package com.solrolor.lib;

import android.content.Context;

import unnamed.AppContext;

public class AppUtil {

	public static Context getContext() {
		return AppContext.getInstance().getContext();
	}

	/**
	 * Walks from the last character backwards, XOR-ing it with 0x38 and the one before with 0x69,
	 * alternating; a non-String argument throws ClassCastException.
	 */
	public static String decodeText(Object e) {
		String r = (String) e;
		final int l = r.length();
		char[] u = new char[l];
		for (int s = l-1;s>=0;s--) {
			u[s]=(char)(r.charAt(s)^0x38);
			s--;
			if (s < 0) break;
			u[s]=(char)(r.charAt(s)^0x69);
		}
		return new String(u);
	}
}
