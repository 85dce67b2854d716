/*
 * Carries a package name, chanleid and ver for an upgrade request; Gson writes packageX under the
 * JSON key "package".
 */
package com.solrolor.lib.bean;

import com.google.gson.annotations.SerializedName;

public class UpgradeRequest {

    @SerializedName("package")
    private String packageX;
    private int chanleid;
    private int ver;

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
