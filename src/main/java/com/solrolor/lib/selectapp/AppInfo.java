/*
 * Mutable holder for one list row: package name, icon Bitmap and display label, each null until
 * its setter runs.
 */
package com.solrolor.lib.selectapp;

import android.graphics.Bitmap;

public class AppInfo {
    /**
     * Uses the alternating XOR of the sibling classes, with 0x5 on the last index and 0x6b on the
     * previous one, repeating backward; it is its own inverse.
     */
    public static String unscramble(Object str) {
        char[] b;
        char[] val = ((String) str).toCharArray();
        int i = val.length - 1;
        for (b = new char[val.length]; i >= 0;) {
            b[i] = ((char) (val[i] ^ 0x5));
            if (i - 1 < 0){
                break;
            }
            b[(i - 1)] = ((char) (val[(i - 1)] ^ 0x6b));
            i -= 2;
        }
        return String.valueOf(b);
    }

    private String packageName;
    private Bitmap icon;
    private String label;
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public Bitmap getIcon() {
        return icon;
    }
    public String getPackageName() {
        return packageName;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
