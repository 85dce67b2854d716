package com.solrolor.lib.pay;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class PayStringCipher {

    public static String decode(Object e) {
        return (String) e;
    }
}
