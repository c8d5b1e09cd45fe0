/*
 * Converts a value in a TypedValue unit such as dp to pixels with the context's display metrics;
 * 15 dp at density 2 gives 30.
 */
package com.tordalin.ads;

import android.content.Context;
import android.util.TypedValue;

/** Converts a dimension in the given unit to pixels for the context's display. */
public final class DensityUtil {

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
