/*
 * Adapts one Gs.ConfigCallback to six roles, each chosen by its constructor, which sets kind,
 * owner, callback and extra. Cache roles pass the result to a TaskRunnable and then forward it to
 * the wrapped config callback. That TaskRunnable runs on the owner's executor, or on the calling
 * thread for AdManager4. Request roles build an AdResultDispatcher from the owner, the ad callback
 * and the activity, with no container, and hand it the result instead of forwarding.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

/**
 * Config callback given to Gs.getOtherConfigSync. The cache roles (owner AdRequestHelper,
 * AdConfig2 or AdManager4) store the answer under {@link #extra} through a TaskRunnable and hand
 * it on to the wrapped callback; the request roles hand it to the owner's config dispatcher,
 * which needs no container for the ads it shows.
 */
public final class ConfigListener implements Gs.ConfigCallback {
    // 0 AdRequestHelper cache, 2 AdConfig2 cache, 10 AdManager4 cache,
    // 3 AdConfig2 request, 4 AdConfig2 request without a callback, 7 AdLoader request
    public final int kind;
    /**
     * onResult casts owner and callback back by kind, so kind must match the constructor that set
     * them.
     */
    public final Object owner;
    public final Object callback;
    public final Object extra;

    public ConfigListener(AdRequestHelper owner, Gs.ConfigCallback callback, String cacheKey) {
        this.kind = 0;
        this.owner = owner;
        this.callback = callback;
        this.extra = cacheKey;
    }

    public ConfigListener(AdConfig2 owner, Gs.ConfigCallback callback, String cacheKey) {
        this.kind = 2;
        this.owner = owner;
        this.callback = callback;
        this.extra = cacheKey;
    }

    public ConfigListener(AdManager4 owner, Gs.ConfigCallback callback, String cacheKey) {
        this.kind = 10;
        this.owner = owner;
        this.callback = callback;
        this.extra = cacheKey;
    }

    public ConfigListener(AdConfig2 owner, AdCallback callback, Activity activity) {
        this.kind = 3;
        this.owner = owner;
        this.callback = callback;
        this.extra = activity;
    }

    public ConfigListener(AdConfig2 owner, String key, Activity activity) {
        this.kind = 4;
        this.owner = owner;
        this.callback = key;
        this.extra = activity;
    }

    public ConfigListener(AdLoader owner, AdCallback callback, Activity activity) {
        this.kind = 7;
        this.owner = owner;
        this.callback = callback;
        this.extra = activity;
    }

    @Override
    public final void onResult(String result) {
        switch (kind) {
            // The store is only queued on the single executor, so the wrapped callback below may
            // see the result before the cache holds it.
            case 0:
                ((AdRequestHelper) owner).singleExecutor.execute(new TaskRunnable(this, result));
                break;
            case 2:
                ((AdConfig2) owner).loadExecutor.execute(new TaskRunnable(this, result, (SplashListener) null));
                break;
            case 10:
                // Run on the calling thread, so the result is stored before the wrapped callback
                // gets it.
                new TaskRunnable(this, result, (RewardAdListener) null).run();
                break;
            // Request roles return here and never reach the forwarding step; kind 7 falls to the
            // default branch.
            case 3:
                new AdResultDispatcher((AdConfig2) owner, (AdCallback) callback, (Activity) extra, (ViewGroup) null).onResult(result);
                return;
            case 4:
                new AdResultDispatcher((AdConfig2) owner, (AdCallback) null, (Activity) extra, (ViewGroup) null).onResult(result);
                return;
            default:
                new AdResultDispatcher((AdLoader) owner, (AdCallback) callback, (Activity) extra, (ViewGroup) null).onResult(result);
                return;
        }
        // Only cache roles reach this point, and for them callback is a Gs.ConfigCallback; a null
        // one is skipped.
        Gs.ConfigCallback configCallback = (Gs.ConfigCallback) callback;
        if (configCallback != null) {
            configCallback.onResult(result);
        }
    }
}
