// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): the plain view every stand-in ad shows,
// a solid box with a close control in its top right corner.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

final class Placeholder {

    private Placeholder() {
    }

    static FrameLayout create(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> onClick.run());
        View close = new View(context);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> onClose.run());
        int size = toPx(context, 24);
        view.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return view;
    }

    static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static void remove(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
