/*
 * Converts between dp and pixels using the display density, rounding to the nearest integer, with
 * overloads that fall back to the application context. It also holds a decoder that walks backward
 * and XORs characters alternately with '!' (33) and 29.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import unnamed.AppContext;

public class DensityUtils {
    public static float dpScale;
    public static int dpOffset;
    public static float pxScale;
    public static int pxOffset;
    public static float ratioScale;
    public static int ratioOffset;

    /**
     * Uses the global application context, so it works only after AppContext is set up.
     */
    public static int dipToPx(float dipValue) {
        return dipToPx(AppContext.instance().getContext(), dipValue);
    }

    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 10 dp at a density of 2.625
        // gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String decode(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] data = new char[len];
        int i = len - 1;
        while (i >= 0) {
            data[i] = (char) (str.charAt(i) ^ '!');
            int j = i - 1;
            if (j < 0) {
                break;
            }
            i = j - 1;
            data[j] = (char) (str.charAt(j) ^ 29);
        }
        return new String(data);
    }

    public static int pxToDip(float pxValue) {
        return pxToDip(AppContext.instance().getContext(), pxValue);
    }

    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way; 100 px at a density of 2.625 gives 38.1 + 0.5, which truncates to
        // 38.
        return (int) (pxValue / scale + 0.5f);
    }

}
