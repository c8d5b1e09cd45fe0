/*
 * A plain FrameLayout subclass with no behaviour beyond its constructor.
 */
package com.fc.feedad;

import android.content.Context;
import android.widget.FrameLayout;

public final class FrameContainer extends FrameLayout {
    public FrameContainer(Context context) {
        super(context);
    }
}
