/*
 * Returns its argument cast to String, unchanged; null stays null.
 */
package com.solrolor.lib.bean;

public class GetIsPayResponse {

    public static String decode(Object obj) {
        return (String) obj;
    }
}
