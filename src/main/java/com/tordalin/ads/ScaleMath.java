package com.tordalin.ads;

/** Applies a scale factor and offset to a raw value */
public final class ScaleMath {

    public static float scaleOffset(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }
}
