/*
 * Holds a state code, of which LoginTask accepts only 0, plus an optional message.
 */
package com.solrolor.lib.bean;

public class GetVerificationCodeResponse {

    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
