package com.tordalin.ads;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * TextView样式
 */
public final class TextViewStyler {

    /**
     * Apply style.
     *
     * @param textView the text view
     * @param ellipsis the ellipsis
     * @param maxLines the max lines
     * @param hexColor the color
     * @param unit     the size unit
     * @param textSize the text size
     */
    public static void applyStyle(TextView textView,TextUtils.TruncateAt ellipsis, int maxLines,String hexColor,int unit, float textSize) {
        textView.setEllipsize(ellipsis);
        textView.setMaxLines(maxLines);
        textView.setTextColor(Color.parseColor(hexColor));
        textView.setTextSize(unit, textSize);
    }
}
