/*
 * Delivers one interstitial ad event to the listener stored in an AdEventRelay. The listener is
 * read when run executes, not when the runnable is built. The event type picks the callback: 0
 * closed, 1 video skipped, 2 clicked, 3 shown, and any other value video complete. A null listener
 * makes run do nothing.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public final class InterstitialEventRunnable implements Runnable {
    public final int eventType;
    public final AdEventRelay listenerHolder;
    public final MMFullScreenInterstitialAd ad;

    public InterstitialEventRunnable(AdEventRelay listenerHolder, MMFullScreenInterstitialAd ad, int eventType) {
        this.eventType = eventType;
        // Every branch stores the same two fields, so construction behaves the same for any event
        // type.
        switch (eventType) {
            case 1:
                this.listenerHolder = listenerHolder;
                this.ad = ad;
                break;
            case 2:
                this.listenerHolder = listenerHolder;
                this.ad = ad;
                break;
            case 3:
                this.listenerHolder = listenerHolder;
                this.ad = ad;
                break;
            case 4:
                this.listenerHolder = listenerHolder;
                this.ad = ad;
                break;
            default:
                this.listenerHolder = listenerHolder;
                this.ad = ad;
                break;
        }
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0:
                // The relay's target must be an interstitial interaction listener or null; any
                // other type throws ClassCastException here.
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener closed = (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listenerHolder.target;
                if (closed != null) closed.onAdClosed(ad);
                break;
            case 1:
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener skipped = (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listenerHolder.target;
                if (skipped != null) skipped.onAdVideoSkipped(ad);
                break;
            case 2:
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener clicked = (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listenerHolder.target;
                if (clicked != null) clicked.onAdClicked(ad);
                break;
            case 3:
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener shown = (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listenerHolder.target;
                if (shown != null) shown.onAdShown(ad);
                break;
            // Covers 4 and every unlisted value, so -1 or 7 also report video complete.
            default:
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener complete = (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listenerHolder.target;
                if (complete != null) complete.onAdVideoComplete(ad);
                break;
        }
    }
}
