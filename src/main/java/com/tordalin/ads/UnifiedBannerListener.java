/*
 * Places a received com.qq.e banner into the given container and turns each banner event into a
 * report through AdConfig2.reportEvent plus a result code posted to the callback on the manager's
 * main handler. The view itself is kept in manager.bannerView, so this listener only reads and
 * moves it. The codes are 1 for exposure, 2 for close, 3 for failure and 4 for click.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Listener of the com.qq.e banner that AdConfig2's banner config starts (AdResultDispatcher, type 0):
 * puts the received banner into the container, reports its events and passes them to the callback.
 */
public final class UnifiedBannerListener implements UnifiedBannerADListener {
    public final AdConfig2 manager;
    public final Activity activity;
    public final String adId;
    public final AdCallback callback;
    public final ViewGroup container;

    public UnifiedBannerListener(AdConfig2 manager, Activity activity, String adId, AdCallback callback, ViewGroup container) {
        this.manager = manager;
        this.activity = activity;
        this.adId = adId;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public final void onADReceive() {
        try {
            UnifiedBannerView bannerView = this.manager.bannerView;
            // The parent check makes a repeated receive do nothing. Otherwise the view is first
            // detached from any old parent, because a view that still has a parent cannot be added
            // again. A null view reports nothing at all.
            if (bannerView != null && bannerView.getParent() != this.container) {
                AdConfig2.removeFromParent(bannerView);
                this.container.addView(bannerView);
                AdConfig2.resizeBanner(this.manager, this.activity, bannerView);
            }
        } catch (Throwable t) {
            this.manager.reportEvent(this.activity, this.adId, "", "", 3, t.getMessage());
            AdUtils.postSimpleCallback(this.callback, 3, this.manager.mainHandler);
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        // A null error still reports, with an empty message; otherwise the message is the code and
        // the text joined by one space.
        String message = adError == null ? "" : adError.getErrorCode() + " " + adError.getErrorMsg();
        this.manager.reportEvent(this.activity, this.adId, "", "", 3, message);
        AdUtils.postSimpleCallback(this.callback, 3, this.manager.mainHandler);
    }

    @Override
    public final void onADExposure() {
        this.manager.reportEvent(this.activity, this.adId, "", "", 1, "");
        AdUtils.postSimpleCallback(this.callback, 1, this.manager.mainHandler);
    }

    @Override
    public final void onADClicked() {
        this.manager.reportEvent(this.activity, this.adId, "", "", 4, "");
        AdUtils.postSimpleCallback(this.callback, 4, this.manager.mainHandler);
    }

    @Override
    public final void onADClosed() {
        // Closing frees the banner first, then sends code 2 without any report.
        this.manager.destroyBanner();
        AdUtils.postSimpleCallback(this.callback, 2, this.manager.mainHandler);
    }

    @Override
    public final void onADLeftApplication() {
    }
}
