/*
 * Opens a named SharedPreferences file in multi-process mode, so each caller that goes through
 * here gets the same shared file.
 */
package com.beauty.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsFactory {

    /** The same file as context.getSharedPreferences(name, MODE_MULTI_PROCESS). */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }
}
