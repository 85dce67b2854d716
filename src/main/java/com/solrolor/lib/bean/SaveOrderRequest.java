/*
 * Order report body with package, device identifiers, channel, version, model, a type code, MAC,
 * md5, app version code, brand, system version name and an account uid, set through setters only.
 */
package com.solrolor.lib.bean;

import com.google.gson.annotations.SerializedName;

public class SaveOrderRequest {

    /**
     * Gson writes this field under the key package, because the Java field cannot be named with
     * the keyword itself.
     */
    @SerializedName("package")
    private String packageX;
    private String uniqueid;
    private String imei;
    private int chanleid;
    private String ver;
    private String model;
    private int type;
    private String machinemac;
    private String md5;
    private int appvercode;
    private String brand;
    private String svername;
    /**
     * uid is the only account field; unlike OrderInfoAppUserRequest, no token is sent with it.
     */
    private String uid;

    public void setPackageX(String packageX) {
        this.packageX = packageX;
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

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMachinemac(String machinemac) {
        this.machinemac = machinemac;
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

    public void setUid(String uid) {
        this.uid = uid;
    }
}
