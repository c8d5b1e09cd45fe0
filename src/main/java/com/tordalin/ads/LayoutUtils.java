/*
 * Builds RelativeLayout params of a given size with one rule, where verb is a RelativeLayout rule
 * constant and anchor is its subject, such as a view id.
 */
package com.tordalin.ads;

import android.widget.RelativeLayout;

public final class LayoutUtils {

    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int verb, int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb, anchor);
        return params;
    }
}
