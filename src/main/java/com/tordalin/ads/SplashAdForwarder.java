/*
 * Relays splash ad events from the ad library's listener to two optional receivers. Click,
 * dismiss, present and no-ad events go to eventListener, while the load result goes to
 * loadCallback. Each receiver is null-checked at the moment of the call, so either may be left
 * unset or be set after construction. Exposure and tick events are dropped.
 */
package com.tordalin.ads;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class SplashAdForwarder implements SplashADListener {
    public String adPosId;
    public AdCallbackDispatcher eventListener;
    public AdEventRelay loadCallback;
    public SplashAD splashAd;

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADClicked() {
        AdCallbackDispatcher adEventListener = this.eventListener;
        if (adEventListener != null) {
            adEventListener.onADClicked();
        }
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADDismissed() {
        AdCallbackDispatcher adEventListener = this.eventListener;
        if (adEventListener != null) {
            adEventListener.onADDismissed();
        }
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADExposure() {
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADLoaded(long expireTimestamp) {
        AdEventRelay adLoadListener = this.loadCallback;
        if (adLoadListener != null) {
            // Passes adPosId and this forwarder itself as the loaded result. The expiry timestamp
            // is ignored.
            adLoadListener.onLoadSuccess(this.adPosId, this);
        }
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADPresent() {
        AdCallbackDispatcher adEventListener = this.eventListener;
        if (adEventListener != null) {
            adEventListener.onADPresent();
        }
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onADTick(long millisUntilFinished) {
    }

    @Override // com.qq.e.ads.splash.SplashADListener
    public final void onNoAD(AdError adError) {
        // A failed load notifies both receivers: eventListener first, with the raw AdError, and
        // then loadCallback, with its code and message.
        AdCallbackDispatcher adEventListener = this.eventListener;
        if (adEventListener != null) {
            adEventListener.onNoAD(adError);
        }
        AdEventRelay adLoadListener = this.loadCallback;
        if (adLoadListener != null) {
            // adError is dereferenced only when loadCallback is set.
            adLoadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
