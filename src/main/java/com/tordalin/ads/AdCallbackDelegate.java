/*
 * Plays three listener roles for one request. LoadCallback2 and LoadListener receive the loaded ad
 * or an error from the preload side, and NativeADEventListener gets the unified ad's exposure,
 * click and error events. Both load paths first close and destroy whatever the owner shows, store
 * the new ad on the owner, and then display it through showInContainer. For an express ad, display
 * waits for render success, which reaches this class through an AdEventForwarder. Each outcome is
 * reported with owner.reportEvent and posted to the callback on owner.mainHandler as 1 shown, 2
 * closed, 3 failed or 4 clicked.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.NativeAdView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * One com.qq.e native interstitial request of AdConfig2: takes the loaded ad from the preload
 * dispatcher, shows it over the activity in the owner's interstitial container and reports what
 * the shown ad does. Kind 0 shows a native express ad, kind 1 a native unified ad.
 */
public final class AdCallbackDelegate implements LoadCallback2, LoadListener, NativeADEventListener {
    public final int kind;
    public final AdConfig2 owner;
    public final Activity activity;
    public final String adId;
    public final AdCallback callback;
    public final int percent;
    /**
     * Key of the loaded ad, set on load and sent with each later report; it stays empty for errors
     * that come before any load.
     */
    public String adKey = "";

    public AdCallbackDelegate(AdConfig2 owner, Activity activity, String adId, AdCallback callback, int percent, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
        this.adId = adId;
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public final void onError(int code, String message) {
        // A nonzero code is reported as its number; for code 0 the message is used as the error
        // text instead.
        owner.reportEvent(activity, adId, adKey, "", 3, code != 0 ? String.valueOf(code) : message);
        AdUtils.postSimpleCallback(callback, 3, owner.mainHandler);
    }

    @Override
    public final void onLoaded(String key, NativeExpressAdListener holder) {
        List views = holder != null ? holder.adViews : null;
        // A missing or empty result counts as a failure with code 0 and an empty message.
        if (views == null || views.size() == 0) {
            onError(0, "");
            return;
        }
        adKey = key;
        // Any earlier interstitial is taken off and earlier ads destroyed before the new one is
        // stored, so the owner holds one ad at a time.
        owner.closeInterstitial();
        owner.destroyAds();
        NativeExpressADView view = (NativeExpressADView) views.get(0);
        owner.expressAdView = view;
        // The express view's events come back to this object through a kind-2 AdEventForwarder;
        // nothing is shown until onRenderSuccess.
        holder.delegate = new AdEventForwarder(this);
        view.render();
    }

    @Override
    public final void onNativeAdLoaded(String key, NativeUnifiedHolder holder) {
        List ads = holder != null ? holder.ads : null;
        if (ads == null || ads.size() == 0) {
            onError(0, "");
            return;
        }
        adKey = key;
        owner.closeInterstitial();
        owner.destroyAds();
        NativeUnifiedADData ad = (NativeUnifiedADData) ads.get(0);
        owner.nativeAd = ad;
        try {
            NativeAdView view = new NativeAdView(activity);
            view.bind(ad, new ClickHandler(this));
            showInContainer(view);
            ad.setNativeAdEventListener(this);
            ad.bindAdToView(activity, view.getNativeAdContainer(), null, view.getClickableViews());
            // Pattern type 2 also gets a media view bound with default video options; other types
            // are shown without one.
            if (ad.getAdPatternType() == 2) {
                ad.bindMediaView(view.getMediaView(), new VideoOption.Builder().build(), null);
            }
        } catch (Throwable e) {
            // A failure while building or binding removes the container, which may already be on
            // screen, and then reports failure.
            owner.closeInterstitial();
            onError(0, e.getMessage());
        }
    }

    // Centres the ad view, five sixths of the shorter screen side wide, in a new container over
    // the activity's content.
    private void showInContainer(View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Divides before multiplying; a 1080x2340 screen gives 1080 / 6 * 5 = 900 px, and the
        // truncation can cost up to 5 px.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels) / 6 * 5;
        FrameLayout container = new FrameLayout(activity);
        container.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The owner keeps the container so that closeInterstitial can take it off later.
        owner.interstitialContainer = container;
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onADExposed() {
        owner.reportEvent(activity, adId, adKey, "", 1, "");
        AdUtils.postSimpleCallback(callback, 1, owner.mainHandler);
    }

    @Override
    public final void onADClicked() {
        owner.reportEvent(activity, adId, adKey, "", 4, "");
        AdUtils.postSimpleCallback(callback, 4, owner.mainHandler);
    }

    @Override
    public final void onADError(AdError adError) {
        // The container comes off before the failure is reported.
        owner.closeInterstitial();
        onError(adError != null ? adError.getErrorCode() : 0, adError != null ? adError.getErrorMsg() : "");
    }

    @Override
    public final void onADStatusChanged() {
    }

    // The native express view's own events, handed on by its AdEventForwarder.
    public final void onRenderSuccess(NativeExpressADView view) {
        try {
            showInContainer(view);
        } catch (Throwable e) {
            owner.closeInterstitial();
            onError(0, e.getMessage());
        }
    }

    public final void onRenderFail(NativeExpressADView view) {
        owner.closeInterstitial();
        onError(0, "");
    }

    public final void onADExposure(NativeExpressADView view) {
        onADExposed();
    }

    public final void onADClicked(NativeExpressADView view) {
        onADClicked();
    }

    /**
     * A close removes and destroys on the owner, then posts 2; no report event is sent for a
     * close.
     */
    public final void onADClosed(NativeExpressADView view) {
        owner.closeInterstitial();
        owner.destroyAds();
        AdUtils.postSimpleCallback(callback, 2, owner.mainHandler);
    }
}
