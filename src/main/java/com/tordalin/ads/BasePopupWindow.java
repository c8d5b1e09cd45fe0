package com.tordalin.ads;

import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    public BasePopupWindow() {
        super();
    }
}
