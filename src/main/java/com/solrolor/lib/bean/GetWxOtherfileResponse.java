package com.solrolor.lib.bean;

public class GetWxOtherfileResponse {

    private int state;
    private String furl;
    private String md5;
    private int usemd5;

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String unscramble(Object obj) {
        return (String) obj;
    }

    public int getState() {
        return state;
    }

    public String getFurl() {
        return furl;
    }

    public String getMd5() {
        return md5;
    }

    public int getUsemd5() {
        return usemd5;
    }
}
