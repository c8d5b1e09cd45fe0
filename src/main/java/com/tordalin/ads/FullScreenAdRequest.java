/*
 * Holds the state of one full-screen interstitial request and has no methods of its own, so every
 * counter and flag is changed by code that holds the request. The constructor builds only three
 * things: a Handler on the main looper, the host AdManager, and a timeout task of AdDispatchTask
 * kind 0 that is given this request. The counters start at zero and the three flags start false.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

import java.util.ArrayList;

/**
 * One full-screen interstitial request served from the xiaomi preload cache, like AdSession for
 * feed ads: counts the loads it waits for and hands one cached ad (or the last error) to its
 * listener, once, on the main thread.
 */
public final class FullScreenAdRequest {
    public final AdManager host;
    public final Handler handler;
    public final AdDispatchTask timeoutTask;
    // slots of this request; while not empty, only these keys are served
    public final ArrayList<AdInfo> pending = new ArrayList<>();
    public MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener;
    // loads to wait for, and loads reported so far
    public int targetCount;
    public int reportCount;
    public MMAdError lastError;
    // set by the timeout: the next report delivers
    public boolean timedOut;
    // set once the result was delivered
    public boolean dispatched;
    // set when a loaded ad carries a weight
    public boolean hasWeightedAd;

    public FullScreenAdRequest(AdManager host) {
        this.host = host;
        // The Handler is bound to the main looper, so anything posted through it runs on the main
        // thread, whichever thread built the request.
        this.handler = new Handler(Looper.getMainLooper());
        this.targetCount = 0;
        this.reportCount = 0;
        this.timedOut = false;
        this.dispatched = false;
        this.hasWeightedAd = false;
        // The timeout task is built last, after every field above is set, because it receives this
        // half-built request.
        this.timeoutTask = new AdDispatchTask(this, 0);
    }
}
