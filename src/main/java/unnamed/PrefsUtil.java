/*
 * Typed get and put helpers over named SharedPreferences files obtained from PrefsFactory. Each
 * getter returns the supplied default when the key is absent, and each setter writes with commit,
 * which is synchronous and blocks the calling thread until the value is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.beauty.common.PrefsFactory;

public class PrefsUtil {

    /**
     * Looks the file up through PrefsFactory on every call; this class keeps no reference of its
     * own.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return PrefsFactory.getSharedPreferences(context, name);
    }

    /**
     * A key stored under another type makes the typed getter throw ClassCastException, as
     * SharedPreferences does.
     */
    public static long getLong(Context context, String name, String key, long def) {
        return prefs(context, name).getLong(key, def);
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int def) {
        return prefs(context, name).getInt(key, def);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        return prefs(context, name).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String def) {
        return prefs(context, name).getString(key, def);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).commit();
    }
}
