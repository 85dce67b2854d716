package com.solrolor.lib.bean;

public class LoginRequest {

    private String androidid;
    private String packagename;
    private int vercode;
    private String uniqueid;
    private String imei;
    private int chanleid;
    private String model;
    private String pkey;
    private String username;
    private String mcode;

    public static String decodeText(Object obj) {
        return (String) obj;
    }

    public static String unscrambleString(Object obj) {
        return (String) obj;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
}
