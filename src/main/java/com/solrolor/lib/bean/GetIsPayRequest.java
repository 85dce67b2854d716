/*
 * Request body for a pay-status query, combining package and version, channel, account uid and
 * token, a prepay id, pkey, device identifiers, Android version name, brand and model. It has
 * setters but no getters, so nothing in the class reads the fields back.
 */
package com.solrolor.lib.bean;

public class GetIsPayRequest {

    private String packagename;
    private int vercode;
    /**
     * channelid is a String here, unlike the int chanleid in the order and code requests.
     */
    private String channelid;
    private String uid;
    private String token;
    /**
     * If this is serialised with Gson's default policy, each field name is its JSON key, so
     * renaming a field changes the request.
     */
    private String prepayId;
    private String pkey;
    private String imei;
    private String androidid;
    private String androidvername;
    private String brand;
    private String model;
    private String uniqueid;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setAndroidvername(String androidvername) {
        this.androidvername = androidvername;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
