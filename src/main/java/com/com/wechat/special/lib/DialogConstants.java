/*
 * Holds shared dialog defaults, a block of negative error codes with a test for them, an angle
 * range check and a static character-XOR helper.
 */
package com.com.wechat.special.lib;

public class DialogConstants {
    public static final double DEFAULT_RADIUS = 8;
    public static final double DEFAULT_ELEVATION = 2;

    // 错误码
    public static final int ERROR_CODE_11 = -11;
    public static final int ERROR_CODE_12 = -12;
    public static final int ERROR_CODE_13 = -13;
    public static final int ERROR_CODE_14 = -14;
    public static final int ERROR_CODE_15 = -15;
    public static final int ERROR_CODE_16 = -16;
    public static final int ERROR_CODE_17 = -17;
    public static final int ERROR_CODE_18 = -18;

    public static final int VARIANT_ONE = 1;
    public static final int VARIANT_TWO = 2;

    //按位异或还原字符串
    public static String decode(Object encoded) {
        // The same backward pairwise walk as AboutDialog.decode, but the last char of each pair
        // uses key 2 and the one before it uses 0xa.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 2);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0xa);
        }
        return new String(chars);
    }

    public static boolean isErrorCode(int resoCode){
        // Returns true only for -11 through -18, so for example -10 and -19 both give false.
        return (resoCode == ERROR_CODE_11 ||
                resoCode == ERROR_CODE_12 ||
                resoCode == ERROR_CODE_13 ||
                resoCode == ERROR_CODE_14 ||
                resoCode == ERROR_CODE_15 ||
                resoCode == ERROR_CODE_16 ||
                resoCode == ERROR_CODE_17 ||
                resoCode == ERROR_CODE_18);
    }

    public static boolean isValidAngle(int angle){
        // Both ends are inclusive, so 0 and 360 both pass while -1 and 361 fail.
        return (angle >= 0 && angle <= 360);
    }
}
