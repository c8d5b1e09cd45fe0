package com.fc.feedad;

import android.widget.FrameLayout;

public abstract class BaseAdFrame extends FrameLayout {
    protected BaseAdFrame() {
        super(null);
    }
    public static final int defaultValue = 0;
}
