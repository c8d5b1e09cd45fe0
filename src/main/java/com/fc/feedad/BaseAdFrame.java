package com.fc.feedad;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdFrame extends FrameLayout {
    protected BaseAdFrame(Context context) {
        super(context);
    }
    public static final int defaultValue = 0;
}
