/*
 * Request for splash ad settings, carrying package, version code, channel, brand, model and system
 * version name through setters only.
 */
package com.solrolor.lib.bean;

public class GetSplashADRequest {

    private String packagename;
    private int vercode;
    /**
     * chanleid is a String here, unlike the int field of the same name in the other request types.
     */
    private String chanleid;
    private String brand;
    private String model;
    private String svername;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setChanleid(String chanleid) {
        this.chanleid = chanleid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSvername(String svername) {
        this.svername = svername;
    }
}
