// Stand-in for the com.qq.e ad SDK (not rebuilt): a banner, itself a placeholder view (a solid
// box with a close control) for the caller to put on screen. Its load answers on the main thread,
// with an error when the position id is empty; it reports its exposure once attached to a window,
// a click on it, and its close control or destroy() as closed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean exposed = false;
    private boolean closed = false;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> listener.onADClicked());
        View close = new View(activity);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> destroy());
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density + 0.5f);
        addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && !closed) {
                    exposed = true;
                    listener.onADExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    // A placeholder banner never changes, so there is nothing to refresh.
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            listener.onADReceive();
        });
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
            listener.onADClosed();
        }
    }
}
