/*
 * Shows the preloaded com.qq.e ad for one request and reports what it does. onSuccess handles
 * interstitial holders and onAdReady handles reward video holders. Each one stores the ad on the
 * AdConfig2 owner and routes the ad's later events back here. Every outcome goes through
 * owner.reportEvent and is posted to the AdCallback on owner.mainHandler with a code: 1 exposure,
 * 2 closed, 3 error, 4 click.
 */
package com.tordalin.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

/**
 * One com.qq.e interstitial or reward video request of AdConfig2: takes the loaded ad from the
 * preload dispatcher, shows it and reports what the shown ad does.
 */
public final class AdRequestContext implements InterstitialLoadCallback, AdResultHandler {
    // 0 full-screen interstitial, 2 reward video, 3 interstitial
    public final int kind;
    public final Activity context;
    public final AdCallback callback;
    public final AdConfig2 owner;
    public final String adId;

    public AdRequestContext(Activity context, AdCallback callback, AdConfig2 owner, String adId, int kind) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void onError(int code, String message) {
        // A nonzero code is reported as its digits; with code 0 the message text is sent instead,
        // as for the internal calls from onSuccess and onRenderFail.
        owner.reportEvent(context, adId, "", "", 3, code != 0 ? String.valueOf(code) : message);
        AdUtils.postSimpleCallback(callback, 3, owner.mainHandler);
    }

    @Override
    public final void onSuccess(String key, InterstitialHolder holder) {
        if (holder == null || holder.ad == null) {
            onError(0, "");
            return;
        }
        // The delegate is set before the show call, so events raised by showing reach this object.
        owner.interstitialAd = holder.ad;
        holder.delegate = this;
        // Kind 0 uses the full-screen show; any other kind uses the plain show.
        if (kind == 0) {
            holder.ad.showFullScreenAD(context);
        } else {
            holder.ad.show(context);
        }
    }

    @Override
    public final void onAdReady(String key, RewardVideoListener2 holder) {
        if (holder == null || holder.ad == null) {
            onError(0, "");
            return;
        }
        owner.rewardVideoAd = holder.ad;
        // Reward video events reach this request through a RewardVideoEventHandler that wraps it.
        holder.listener = new RewardVideoEventHandler(this);
        holder.ad.showAD(context);
    }

    // The interstitial's own events, handed on by its InterstitialHolder.
    public final void onADExposure() {
        owner.reportEvent(context, adId, "", "", 1, "");
        AdUtils.postSimpleCallback(callback, 1, owner.mainHandler);
    }

    public final void onADClicked() {
        owner.reportEvent(context, adId, "", "", 4, "");
        AdUtils.postSimpleCallback(callback, 4, owner.mainHandler);
    }

    public final void onADClosed() {
        // Both close and render failure release the owner's interstitial first; a render failure
        // then reports code 3 through onError.
        owner.closeInterstitial();
        AdUtils.postSimpleCallback(callback, 2, owner.mainHandler);
    }

    public final void onRenderFail() {
        owner.closeInterstitial();
        onError(0, "");
    }
}
