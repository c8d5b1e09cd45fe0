// Stand-in for the com.qq.e ad SDK (not rebuilt): one native express ad, itself a placeholder view
// (a solid box with a close control) for the caller to put on screen. It reports its exposure once
// attached to a window, a click on it, and its close control or destroy() as closed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed = false;
    private boolean closed = false;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(size.height > 0 ? size.height : size.width / 2);
        setOnClickListener(v -> listener.onADClicked(this));
        View close = new View(context);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> destroy());
        int closeSize = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
        addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && !closed) {
                    exposed = true;
                    listener.onADExposure(NativeExpressADView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void render() {
        if (closed) {
            listener.onRenderFail(this);
            return;
        }
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        if (closed) {
            return;
        }
        closed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (exposed) {
            listener.onADClosed(this);
        }
    }
}
