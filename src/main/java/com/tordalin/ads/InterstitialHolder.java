/*
 * Serves as the com.qq.e SDK listener for one interstitial. Load outcomes go to listener:
 * onSuccess receives posId and this holder, and onError receives the SDK's code and message.
 * Exposure, click, close and render-failure events go to delegate. Each target is read once into a
 * local before its null check, so an unset target simply drops the event. Opened, video-cached,
 * left-application and render-success events are ignored, and fullScreen and ad are not read here.
 */
package com.tordalin.ads;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * One com.qq.e interstitial being preloaded: reports the load to its listener, then hands the
 * shown ad's events on to its delegate.
 */
public final class InterstitialHolder implements UnifiedInterstitialADListener {
    public String posId;
    public boolean fullScreen;
    public InterstitialLoadCallback listener;
    public UnifiedInterstitialAD ad;
    public AdRequestContext delegate;

    @Override
    public final void onADReceive() {
        // Reading the field into a local keeps the null check and the call on the same object even
        // if the field is reassigned meanwhile.
        InterstitialLoadCallback loadListener = this.listener;
        if (loadListener != null) {
            loadListener.onSuccess(this.posId, this);
        }
    }

    @Override
    public final void onVideoCached() {
    }

    @Override
    public final void onNoAD(AdError adError) {
        InterstitialLoadCallback loadListener = this.listener;
        if (loadListener != null) {
            // Only the code and message are handed on; the AdError object itself is not kept.
            loadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public final void onADOpened() {
    }

    @Override
    public final void onADExposure() {
        AdRequestContext adDelegate = this.delegate;
        if (adDelegate != null) {
            adDelegate.onADExposure();
        }
    }

    @Override
    public final void onADClicked() {
        AdRequestContext adDelegate = this.delegate;
        if (adDelegate != null) {
            adDelegate.onADClicked();
        }
    }

    @Override
    public final void onADLeftApplication() {
    }

    @Override
    public final void onADClosed() {
        AdRequestContext adDelegate = this.delegate;
        if (adDelegate != null) {
            adDelegate.onADClosed();
        }
    }

    @Override
    public final void onRenderSuccess() {
    }

    @Override
    public final void onRenderFail() {
        AdRequestContext adDelegate = this.delegate;
        if (adDelegate != null) {
            adDelegate.onRenderFail();
        }
    }
}
