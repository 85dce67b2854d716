/*
 * Turns an installed package's launcher icon into a Bitmap, and also offers a reversible character
 * transform. loadBitmap asks PackageManager for the icon. A plain bitmap icon hands back its own
 * Bitmap, and an adaptive icon has its two layers painted onto a new one; every other outcome
 * yields null.
 */
package com.solrolor.lib.selectapp;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class AdaptiveIconHelper {
    /**
     * Each char is XORed with 0x33 or 0x74, alternating backward from the last index, so the last
     * char always uses 0x33, and applying the method twice restores the input. Example: 'a' (0x61)
     * at the last index becomes 0x61^0x33 = 0x52, 'R'. A null or non-String argument throws.
     */
    public static String unscramble(Object str) {
        char[] b;
        char[] val = ((String) str).toCharArray();
        int i = val.length - 1;
        for (b = new char[val.length]; i >= 0;) {
            b[i] = ((char) (val[i] ^ 0x33));
            if (i - 1 < 0){
                break;
            }
            b[(i - 1)] = ((char) (val[(i - 1)] ^ 0x74));
            i -= 2;
        }
        return String.valueOf(b);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Bitmap loadBitmap(PackageManager pm, String packageName) {
        try {
            Drawable appIcon = pm.getApplicationIcon(packageName);
            if(appIcon instanceof BitmapDrawable) {
                return ((BitmapDrawable) appIcon).getBitmap();
            } else if(appIcon instanceof AdaptiveIconDrawable) {
                Drawable backgroundDr = ((AdaptiveIconDrawable) appIcon).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) appIcon).getForeground();

                // Background goes in layer 0 and foreground in layer 1, so the foreground paints
                // over it.
                Drawable[] drr = new Drawable[2];
                drr[0] = backgroundDr;
                drr[1] = foregroundDr;

                LayerDrawable layerDrawable = new LayerDrawable(drr);

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);

                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                return bitmap;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
