/*
 * Builds a TextView for the given context and gives it the supplied view id.
 */
package com.tordalin.ads;

import android.content.Context;
import android.widget.TextView;

public final class ViewFactory {
    public static TextView createTextView(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }
}
