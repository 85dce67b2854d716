/*
 * Exposes an upgrade status; decode only casts its argument to String.
 */
package com.solrolor.lib.bean;

public class UpgradeResponse {

    private int status;

    public static String decode(Object obj) {
        return (String) obj;
    }

    public int getStatus() {
        return status;
    }
}
