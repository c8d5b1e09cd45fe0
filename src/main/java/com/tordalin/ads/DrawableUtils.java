/*
 * Returns a new GradientDrawable filled with one color, in its default rectangle shape, for
 * callers to add corners or strokes.
 */
package com.tordalin.ads;

import android.graphics.drawable.GradientDrawable;

/** Builds the plain filled shapes the ad views decorate with corners and strokes. */
public final class DrawableUtils {

    public static GradientDrawable createSolidDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
