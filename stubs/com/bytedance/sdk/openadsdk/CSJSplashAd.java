// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): a rendered splash ad. Its show fills the
// given container with a placeholder; a click on it and its close control are reported to the
// splash listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    static final int CLOSED_BY_USER = 1;

    private SplashAdListener listener;
    private View splashView;
    private boolean closed = false;

    CSJSplashAd() {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (splashView == null) {
            splashView = Placeholder.create(container.getContext(), this::click, this::close);
        }
        Placeholder.remove(splashView);
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
    }

    public View getSplashView() {
        return splashView;
    }

    private void click() {
        if (listener != null) {
            listener.onSplashAdClick(this);
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        Placeholder.remove(splashView);
        if (listener != null) {
            listener.onSplashAdClose(this, CLOSED_BY_USER);
        }
    }
}
