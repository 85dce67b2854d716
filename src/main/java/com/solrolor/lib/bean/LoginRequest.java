/*
 * Verification-code request fields plus mcode; both static helpers only cast their argument to
 * String.
 */
package com.solrolor.lib.bean;

public class LoginRequest extends GetVerificationCodeRequest {

    private String mcode;

    public static String decodeText(Object obj) {
        return (String) obj;
    }

    public static String unscrambleString(Object obj) {
        return (String) obj;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
}
