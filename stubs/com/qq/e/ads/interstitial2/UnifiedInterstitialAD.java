// Stand-in for the com.qq.e ad SDK (not rebuilt): an interstitial. Its load answers on the main
// thread, with an error when the position id is empty; its show (plain or full-screen alike) puts
// a placeholder (a solid box with a close control) over the activity; a click on it is reported,
// and its close control, close() or destroy() take it away and report it closed.
package com.qq.e.ads.interstitial2;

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

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded = false;
    private View view;
    private boolean closed = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        showOver(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showOver(activity);
    }

    private void showOver(Activity activity) {
        if (!loaded || view != null) {
            return;
        }
        FrameLayout box = new FrameLayout(activity);
        box.setBackgroundColor(Color.LTGRAY);
        box.setOnClickListener(v -> listener.onADClicked());
        View close = new View(activity);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> close());
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density + 0.5f);
        box.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        view = box;
        activity.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (view == null || closed) {
            return;
        }
        closed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onADClosed();
    }

    public void destroy() {
        close();
    }
}
