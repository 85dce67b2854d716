/*
 * Response with a state code, content and oldcontent, readable through getters only. Both static
 * helpers just cast their argument to String.
 */
package com.solrolor.lib.bean;

public class ChanelMessageResponse {

    private int state;
    private String content;
    private String oldcontent;

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String unscrambleString(Object obj) {
        return (String) obj;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getOldcontent() {
        return oldcontent;
    }
}
