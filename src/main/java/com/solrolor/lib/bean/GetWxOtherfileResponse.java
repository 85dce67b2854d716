/*
 * Extends GetOtherfileResponse with a usemd5 integer; the two static helpers only cast their
 * argument to String.
 */
package com.solrolor.lib.bean;

public class GetWxOtherfileResponse extends GetOtherfileResponse {

    private int usemd5;

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String unscramble(Object obj) {
        return (String) obj;
    }

    public int getUsemd5() {
        return usemd5;
    }
}
