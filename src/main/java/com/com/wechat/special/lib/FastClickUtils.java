/*
 * Throttles repeated taps with one shared timestamp, and holds a static helper that XORs
 * characters with two alternating keys.
 */
package com.com.wechat.special.lib;

/**
 * 快速点击工具类
 */
public class FastClickUtils {
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY = 500;

    /**
     * Returns true when this call comes within 500 ms of the previous one. For example, calls at
     * 1000 and 1400 give true. The stamp moves to now in either case, so steady rapid taps keep
     * returning true.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime <= FAST_CLICK_DELAY;
        lastClickTime = time;
        return flag;
    }

    public static void resetLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * The last character and every second one before it are XORed with 7, and the rest with 't'.
     * Running it twice restores the input.
     */
    public static String decode(Object string) {
        String s = (String) string;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 7);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 't');
        }
        return new String(chars);
    }
}
