/*
 * Runnable that delivers one splash-ad interaction event to the listener held in a
 * SplashListenerForwarder's delegate field, chosen by an integer ordinal fixed at construction.
 * Ordinal 0 maps to onAdShow, 1 to onAdDismissed, 2 to onAdSkip, and any other value to
 * onAdClicked. The delegate is read when run executes, not when the runnable is built, so whatever
 * delegate is set at that moment decides who receives the event.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public final class AdCallbackRunnable implements Runnable {
    /**
     * Chooses the callback in run; every value other than 0, 1 and 2 falls to the click branch, so
     * 3 and 7 both call onAdClicked.
     */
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
        // Each branch copies the delegate into a local and null-checks it, so a forwarder with no
        // delegate turns the event into a no-op.
        switch (ordinal) {
            case 0:
                AdLoadAndShowInteractionListener showListener = splashAdListener.delegate;
                if (showListener != null) {
                    showListener.onAdShow();
                    return;
                }
                return;
            case 1:
                AdLoadAndShowInteractionListener dismissListener = splashAdListener.delegate;
                if (dismissListener != null) {
                    dismissListener.onAdDismissed();
                    return;
                }
                return;
            case 2:
                MMAdSplash.SplashAdInteractionListener skipListener = splashAdListener.delegate;
                if (skipListener != null) {
                    skipListener.onAdSkip();
                    return;
                }
                return;
            default:
                AdLoadAndShowInteractionListener clickListener = splashAdListener.delegate;
                if (clickListener != null) {
                    clickListener.onAdClicked();
                    return;
                }
                return;
        }
    }
}
