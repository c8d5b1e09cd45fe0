/*
 * Receives xiaomi splash events on whatever thread the SDK uses and reposts each one to the main
 * looper. Show, dismiss, skip and click become AdCallbackRunnable tasks of kinds 0 to 3, and an
 * error becomes a TaskRunnable carrying the error. Each task gets this forwarder, whose delegate
 * is the listener given at construction.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/** Hands each splash ad event on to the delegate on the main thread */
public final class SplashListenerForwarder implements MMAdSplash.SplashAdInteractionListener {
    public final MMAdSplash.SplashAdInteractionListener delegate;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Takes a SplashAdListener but stores it under the SDK interface type.
     */
    public SplashListenerForwarder(SplashAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdShow() {
        mainHandler.post(new AdCallbackRunnable(this, 0));
    }

    @Override
    public final void onAdDismissed() {
        mainHandler.post(new AdCallbackRunnable(this, 1));
    }

    @Override
    public final void onAdSkip() {
        mainHandler.post(new AdCallbackRunnable(this, 2));
    }

    @Override
    public final void onAdClicked() {
        mainHandler.post(new AdCallbackRunnable(this, 3));
    }

    @Override
    public final void onError(MMAdError error) {
        mainHandler.post(new TaskRunnable(this, error));
    }
}
