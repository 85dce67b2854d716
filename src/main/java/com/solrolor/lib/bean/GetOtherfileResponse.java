/*
 * Read-only response with a state code, a file url and that file's md5; GetWxOtherfileResponse
 * extends it.
 */
package com.solrolor.lib.bean;

public class GetOtherfileResponse {

    private int state;
    private String furl;
    private String md5;

    public int getState() {
        return state;
    }

    public String getFurl() {
        return furl;
    }

    public String getMd5() {
        return md5;
    }
}
