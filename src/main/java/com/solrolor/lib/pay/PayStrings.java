package com.solrolor.lib.pay;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class PayStrings {

    public static String unscramble(Object e) {
        return (String) e;
    }
}
