/*
 * Builds rounded GradientDrawable backgrounds that share one accent stroke colour, with each
 * factory varying the fill, stroke width and corner radius. Each call returns a fresh drawable, so
 * callers can change one without affecting others.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 弹出框按钮和容器的背景形状
 */
public class ShapeDrawables {
    private static final int ACCENT = 0xFFFF8A00;

    private static GradientDrawable shape(int fill, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // The stroke is always ACCENT; only its width varies between factories.
        drawable.setStroke(strokeWidth, ACCENT);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable thickStroke() {
        // Stroke width and radius here are raw pixel counts passed straight to GradientDrawable,
        // not dip values.
        return shape(Color.TRANSPARENT, 6, 12);
    }

    public static GradientDrawable thickStrokeFilled() {
        return shape(Color.WHITE, 6, 12);
    }

    public static GradientDrawable strokeOnly() {
        return shape(Color.TRANSPARENT, 2, 12);
    }

    public static GradientDrawable softFilled() {
        return shape(0xFFFFE0B2, 0, 12);
    }

    public static GradientDrawable roundedOnly(Context context) {
        // Unlike the fixed-pixel factories, the radius here goes through DensityUtils with the
        // given context.
        return shape(Color.WHITE, 0, DensityUtils.dipToPx(context, 8));
    }

    public static GradientDrawable smallFilledRounded(Context context) {
        return shape(ACCENT, 0, DensityUtils.dipToPx(context, 4));
    }
}
