/*
 * Holds the mutable bookkeeping for one ad load run by an AdManager: flags, counters, the last
 * error, a listener and the list of pending ads. It also holds a Handler bound to the main looper
 * and a timeout task. None of the fields are synchronised.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;

public final class AdLoadState {

    public final AdManager host;

    public boolean dispatched;
    public boolean timedOut;
    public boolean hasWeightedAd;
    public int targetCount;
    public int reportCount;

    public MMAdError lastError;
    public AdEventRelay listener;
    public final Handler mainHandler;
    public final RewardLoadTask timeoutTask;
    public final ArrayList<AdInfo> pending = new ArrayList<>();

    public AdLoadState(AdManager host) {
        this.host = host;
        dispatched = false;
        mainHandler = new Handler(Looper.getMainLooper());
        targetCount = 0;
        reportCount = 0;
        timedOut = false;
        hasWeightedAd = false;
        // Built last, after every other field is set, and given this state object.
        timeoutTask = new RewardLoadTask(this, 1);
    }
}
