/*
 * Read-only response carrying a state code and share url and data strings; decodeText only casts
 * its argument to String.
 */
package com.solrolor.lib.bean;

public class ChannelInfoResponse {

    private int state;
    private String shareurl;
    private String sharedata;

    public static String decodeText(Object obj) {
        return (String) obj;
    }

    public int getState() {
        return state;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharedata() {
        return sharedata;
    }
}
