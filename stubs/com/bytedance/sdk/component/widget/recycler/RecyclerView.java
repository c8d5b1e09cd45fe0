// Stand-in for the list view bundled in the ByteDance (CSJ) ad SDK (not rebuilt; its obfuscated
// names kept): p() gives a short label of the view for messages.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {

    public RecyclerView(Context context) {
        super(context);
    }

    public String p() {
        return " " + super.toString() + ", children:" + getChildCount();
    }
}
