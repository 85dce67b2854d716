/*
 * Request for a file record. It carries device identifiers, package and app version code, channel,
 * model, brand, system version name, an md5 and a file type, through setters only.
 */
package com.solrolor.lib.bean;

public class GetOtherfileRequest {

    private String androidid;
    private String packagename;
    private String uniqueid;
    private String imei;
    /**
     * chanleid is an int here, while DeviceInfo.channelId is a String, so a caller has to convert
     * the value.
     */
    private int chanleid;
    private String model;
    private String md5;
    private int appvercode;
    private String brand;
    private String svername;
    private int ftype;

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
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

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setAppvercode(int appvercode) {
        this.appvercode = appvercode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSvername(String svername) {
        this.svername = svername;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }
}
