/*
 * Plain holder for one menu entry's selected flag, icon and title, plus a static character XOR
 * helper.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

public class MenuItem {
    public boolean selected;
    public Drawable icon;
    public String title;

    /**
     * Walks from the end: the last character and every second one before it are XORed with 112,
     * and the others with '='. Applying it twice gives back the input.
     */
    public static String decode(Object string) {
        String s = (String) string;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 112);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ '=');
        }
        return new String(chars);
    }
}
