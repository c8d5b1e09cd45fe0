/*
 * Builds a new LinearLayout for the given context and gives it the supplied view id before
 * returning it.
 */
package com.tordalin.ads;

import android.content.Context;
import android.widget.LinearLayout;

public final class LinearLayoutFactory {
    public static LinearLayout createLayout(Context context, int id) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(id);
        return linearLayout;
    }
}
