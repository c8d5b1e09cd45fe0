/*
 * Builds RelativeLayout params of the given size with one rule added from the align verb.
 */
package com.tordalin.ads;

import android.widget.RelativeLayout;

public final class LayoutParamsFactory {
    public static RelativeLayout.LayoutParams createParams(int width, int height, int align) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The single-argument addRule attaches the verb with no anchor view, for rules such as
        // centering in the parent.
        params.addRule(align);
        return params;
    }
}
