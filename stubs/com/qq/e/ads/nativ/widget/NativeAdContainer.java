// Stand-in for the com.qq.e ad SDK (not rebuilt): the view a caller lays a native ad out in.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
