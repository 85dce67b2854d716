package com.solrolor.lib.selectapp;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class SelectAppStrings {

    public static String decode(Object e) {
        return (String) e;
    }
}
