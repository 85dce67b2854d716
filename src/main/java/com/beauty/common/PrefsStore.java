/*
 * Writes single values into the beauty_common preferences file, which it always opens through
 * PrefsFactory.
 */
package com.beauty.common;

import android.content.Context;

public class PrefsStore {
    public static final String PREFS_NAME = "beauty_common";
    public static final String KEY_CRASH_SHOWN = "crash_shown";

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously, so the value is on disk by the time this call returns.
        PrefsFactory.getSharedPreferences(context, PREFS_NAME).edit().putString(key, value).commit();
    }

    public static void markCrashShown(Context context) {
        PrefsFactory.getSharedPreferences(context, PREFS_NAME).edit().putBoolean(KEY_CRASH_SHOWN, true).commit();
    }
}
