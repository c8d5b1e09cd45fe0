package com.tordalin.ads;

import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public final class AdCallbackRunnable implements Runnable {
    public final int ordinal;
    public final SplashListenerForwarder splashAdListener;

    public AdCallbackRunnable(SplashListenerForwarder splashAdListener, int ordinal) {
        this.ordinal = ordinal;
        switch (ordinal) {
            case 1:
                this.splashAdListener = splashAdListener;
                return;
            case 2:
                this.splashAdListener = splashAdListener;
                return;
            case 3:
                this.splashAdListener = splashAdListener;
                return;
            default:
                this.splashAdListener = splashAdListener;
                return;
        }
    }

    @Override
    public final void run() {
        switch (ordinal) {
            case 0:
                AdLoadAndShowInteractionListener adLoadAndShowInteractionListener = splashAdListener.delegate;
                if (adLoadAndShowInteractionListener != null) {
                    adLoadAndShowInteractionListener.onAdShow();
                    return;
                }
                return;
            case 1:
                AdLoadAndShowInteractionListener adLoadAndShowInteractionListener2 = splashAdListener.delegate;
                if (adLoadAndShowInteractionListener2 != null) {
                    adLoadAndShowInteractionListener2.onAdDismissed();
                    return;
                }
                return;
            case 2:
                MMAdSplash.SplashAdInteractionListener splashAdInteractionListener = splashAdListener.delegate;
                if (splashAdInteractionListener != null) {
                    splashAdInteractionListener.onAdSkip();
                    return;
                }
                return;
            default:
                AdLoadAndShowInteractionListener adLoadAndShowInteractionListener3 = splashAdListener.delegate;
                if (adLoadAndShowInteractionListener3 != null) {
                    adLoadAndShowInteractionListener3.onAdClicked();
                    return;
                }
                return;
        }
    }
}
