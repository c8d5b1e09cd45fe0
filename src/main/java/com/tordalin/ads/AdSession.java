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
    public final int retryCount;
    public final Handler mainHandler;
    public final FeedLoadTask timeoutTask;
    // slots of this request; while not empty, only these keys are served
    public final ArrayList pending = new ArrayList();
    public AdCallbackBase ownerRef;
    // loads to wait for, and loads reported so far
    public int loadState;
    public int showCount;
    public MMAdError lastError;
    // set by the timeout: the next report delivers
    public boolean destroyed;
    // set once the result was delivered
    public boolean loading;
    // set when a loaded ad carries a weight
    public boolean shown;

    public AdSession(AdManager host, int sceneType) {
        this.host = host;
        this.retryCount = sceneType;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadState = 0;
        this.showCount = 0;
        this.destroyed = false;
        this.loading = false;
        this.shown = false;
        this.timeoutTask = new FeedLoadTask(this, 0);
    }
}
