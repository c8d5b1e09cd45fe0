/*
 * Holds the state of one cached feed request and has no logic of its own. The counters, flags and
 * pending list are read and written by the tasks that report loads and by the timeout. Delivery
 * goes through mainHandler.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;

/**
 * One feed request served from the xiaomi preload cache: counts the loads it waits for and
 * hands one cached ad (or the last error) to its listener, once, on the main thread.
 */
public final class AdSession {
    public final AdManager host;
    // the scene type the loaded ads are checked against
    public final int sceneType;
    public final Handler mainHandler;
    /**
     * Built last with kind 0, after every field it may read has been set.
     */
    public final FeedLoadTask timeoutTask;
    // slots of this request; while not empty, only these keys are served
    public final ArrayList<AdInfo> pending = new ArrayList<>();
    public AdCallbackBase listener;
    // loads to wait for, and loads reported so far
    public int targetCount;
    public int reportCount;
    /**
     * Stays null until a load fails.
     */
    public MMAdError lastError;
    // set by the timeout: the next report delivers
    public boolean timedOut;
    // set once the result was delivered
    public boolean dispatched;
    // set when a loaded ad carries a weight
    public boolean hasWeightedAd;

    public AdSession(AdManager host, int sceneType) {
        this.host = host;
        this.sceneType = sceneType;
        // Bound to the main looper, so posted work runs on the main thread whichever thread built
        // the session.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.targetCount = 0;
        this.reportCount = 0;
        this.timedOut = false;
        this.dispatched = false;
        this.hasWeightedAd = false;
        this.timeoutTask = new FeedLoadTask(this, 0);
    }
}
