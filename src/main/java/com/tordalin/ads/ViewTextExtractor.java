/*
 * Appends the result of p() from the given view to the builder and returns the builder's full
 * text.
 */
package com.tordalin.ads;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

public final class ViewTextExtractor {
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.p());
        return builder.toString();
    }
}
