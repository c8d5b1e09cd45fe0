package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;

public final class AdLoadState {

    public final AdManager request;

    public boolean paused;
    public boolean loading;
    public boolean finished;
    public int retryCount;
    public int pendingCount;

    public MMAdError error;
    public AdEventRelay adSlot;
    public final Handler mainHandler;
    public final RewardLoadTask timeoutTask;
    public final ArrayList listeners = new ArrayList();

    public AdLoadState(AdManager request) {
        this.request = request;
        paused = false;
        mainHandler = new Handler(Looper.getMainLooper());
        retryCount = 0;
        pendingCount = 0;
        loading = false;
        finished = false;
        timeoutTask = new RewardLoadTask(this, 1);
    }
}
