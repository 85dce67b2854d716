/*
 * Persists the chosen package name under one key in the appfile preferences via PrefsUtil. Reading
 * gives back DoubleOpenActivity.noneMarker when nothing has been saved.
 */
package com.solrolor.lib.selectapp;

import android.content.Context;

import com.solrolor.lib.DoubleOpenActivity;

import unnamed.PrefsUtil;

public class CurrentAppStore {
    /**
     * Alternating XOR with 0x4e on the last index and 0x73 on the one before, walking backward to
     * index 0.
     */
    public static String decode(Object str) {
        char[] b;
        char[] val = ((String) str).toCharArray();
        int i = val.length - 1;
        for (b = new char[val.length]; i >= 0;) {
            b[i] = ((char) (val[i] ^ 0x4e));
            if (i - 1 < 0){
                break;
            }
            b[(i - 1)] = ((char) (val[(i - 1)] ^ 0x73));
            i -= 2;
        }
        return String.valueOf(b);
    }

    public static final String PREFS_NAME = "appfile";
    public static final String KEY_CURRENT_APP = "currentapp";

    public static void saveCurrentApp(Context ctx, String pkg) {
        PrefsUtil.putString(ctx, PREFS_NAME, KEY_CURRENT_APP, pkg);
    }

    public static String getCurrentApp(Context ctx) {
        return PrefsUtil.getString(ctx, PREFS_NAME, KEY_CURRENT_APP, DoubleOpenActivity.noneMarker);
    }
}
