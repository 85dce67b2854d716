/*
 * Loads an app icon as a Bitmap, taking the adaptive-aware path on Android O and later. When the
 * requested package yields null, it falls back to the host package's icon, which can itself still
 * be null.
 */
package com.solrolor.lib.selectapp;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import unnamed.AppContext;

public class AppIconLoader {
    /**
     * Uses the same alternating XOR as the sibling unscramble methods, here with 0x6b on the last
     * index and 0x32 on the one before it.
     */
    public static String unscramble(Object str) {
        char[] b;
        char[] val = ((String) str).toCharArray();
        int i = val.length - 1;
        for (b = new char[val.length]; i >= 0;) {
            b[i] = ((char) (val[i] ^ 0x6b));
            if (i - 1 < 0){
                break;
            }
            b[(i - 1)] = ((char) (val[(i - 1)] ^ 0x32));
            i -= 2;
        }
        return String.valueOf(b);
    }

    private static Bitmap loadIcon(PackageManager pm, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                return AdaptiveIconHelper.loadBitmap(pm, packageName);
            else {
                try {
                    // Below O the icon is assumed to be a BitmapDrawable; any other type throws
                    // ClassCastException, which is caught and returned as null.
                    return ((BitmapDrawable) pm.getApplicationIcon(packageName)).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap loadIconOrFallback(PackageManager pm, String packageName) {
        Bitmap ret = loadIcon(pm, packageName);
        return ret != null ? ret : loadIcon(pm, AppContext.get().getHostPackageName());
    }
}
