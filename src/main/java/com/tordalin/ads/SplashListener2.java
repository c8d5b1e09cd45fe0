/*
 * Acts on the rendered bytedance splash, not the loaded one: load success does nothing, and load
 * and render failures both go to reportFailure. On render success it removes the owner's previous
 * contentView and adds a new full-size FrameLayout to the window's decor view as the owner's
 * contentView. It then attaches an AdCallbackDispatcher carrying this listener and its code id,
 * and shows the splash in the new container. adId takes codeId from AdItemBase at that moment.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Load listener of a bytedance splash request of AdRequestHelper: shows the rendered splash over
 * the activity (its events go to an AdCallbackDispatcher of kind 7) or reports the failure.
 */
public final class SplashListener2 extends AdItemBase implements TTAdNative.CSJSplashAdListener {
    public final AdRequestHelper adManager;
    public final Activity activity;
    public final AdCallback callback;
    public final int closeCount;
    public String adId = "";
    // the click was reported
    public boolean clickReported = false;

    public SplashListener2(AdRequestHelper adManager, Activity activity, AdCallback callback, int closeCount) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.closeCount = closeCount;
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        reportFailure(error);
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd ad) {
        if (ad == null) {
            // A null ad gives result 3 with no report event, unlike the failure paths.
            this.adManager.postResult(this.callback, 3);
            return;
        }
        this.adId = this.codeId;
        try {
            View contentView = this.adManager.contentView;
            if (contentView != null) {
                // Removing the old container first keeps a single splash layer in the decor view
                // across repeated requests.
                AdRequestHelper.removeFromParent(contentView);
            }
            FrameLayout container = new FrameLayout(this.activity);
            ((ViewGroup) this.activity.getWindow().getDecorView()).addView(container,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.adManager.contentView = container;
            // The listener is set before showSplashView, so events raised while showing reach the
            // dispatcher.
            ad.setSplashAdListener(new AdCallbackDispatcher(this, this.codeId));
            ad.showSplashView(container);
        } catch (Throwable e) {
            // Any failure while adding the container or showing gives result 3 with no report
            // event.
            this.adManager.postResult(this.callback, 3);
        }
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        reportFailure(error);
    }

    private void reportFailure(CSJAdError error) {
        // A null error gives code 0 and an empty message. A non-zero code is reported as its
        // decimal text, and code 0 falls back to the message.
        int code = error != null ? error.getCode() : 0;
        String message = error != null ? error.getMsg() : "";
        this.adManager.reportEvent(this.activity, this.codeId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3,
                code != 0 ? String.valueOf(code) : message);
        this.adManager.postResult(this.callback, 3);
    }
}
