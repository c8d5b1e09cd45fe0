/*
 * One listener type serves several ad SDKs. An instance's kind fixes which interface methods it
 * expects and what target is cast to. Each event is handed straight to the target, posted to the
 * main thread as a task wrapping this relay, or, for kinds 5 to 7 and 14, handled here through the
 * manager's postResult codes (1 shown, 2 closed, 3 error, 4 click, 5 complete, 6 reward) and
 * reportEvent. Once-only flags stop repeated show, click, close and reward reports. Kind 14 first
 * gets the load result, then makes the kind 3 relay that feeds the shown video's events back to
 * it.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the events of an ad on to {@link #target}; {@link #kind} tells what the target is.
 * 0 feed, 1 template, 2 full-screen interstitial, 3 reward video (its target is a kind 14
 * relay), 4 banner (xiaomi listeners; all but feed and the error/reward events are posted to
 * the main thread), 5 and 6 bytedance
 * full-screen video of a FullScreenVideoCallback, 7 bytedance reward video of a
 * RewardVideoListener, 8 to 11 com.qq.e load results for a RequestDispatcher (native unified,
 * splash, reward video, interstitial), 12 and 13 readers of the day's counters of a
 * ProcessHelper or an AdCacheManager, 14 load listener of a xiaomi reward video request of
 * AdManager4 (straight or through AdManager's preload), which shows the video and reports what
 * it does.
 */
public final class AdEventRelay extends AdItemBase implements MMFeedAd.FeedAdInteractionListener, MMTemplateAd.TemplateAdInteractionListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener, MMRewardVideoAd.RewardVideoAdInteractionListener,
        MMBannerAd.AdBannerActionListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        TTRewardVideoAd.RewardAdInteractionListener, InterstitialLoadCallback, MMAdRewardVideo.RewardVideoAdListener {
    /**
     * Tasks posted here run on the UI thread, whatever thread the SDK calls back on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the constructor and never changed; the shared methods switch on it, and a method
     * reached on a kind it does not expect casts target to the wrong type and throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * The listener, callback, dispatcher or counter store that events go to; for kind 14 it is the
     * same AdManager4 also held in adManager.
     */
    public final Object target;

    // kind 14
    public AdManager4 adManager;
    public Activity activity;
    public AdCallback callback;
    public String positionId;
    public String slotId;
    public String adType;
    public int closeCount;
    public long requestTime;
    public boolean cached;
    /**
     * Kept from the load result so onAdClosed can destroy it; set back to null once destroyed.
     */
    public MMRewardVideoAd rewardAd;
    public String title = "";
    public String adSourceId = "";
    /**
     * Elapsed realtime of the first show, -1 until then, so a click before any show reports
     * elapsedRealtime + 1 as its delay.
     */
    public long showTime = -1L;
    /**
     * These flags guard the once-only work of onAdShown, onAdClicked and onAdReward for kind 14.
     */
    public boolean shown = false;
    public boolean clicked = false;
    public boolean bringToFrontScheduled = false;
    public boolean followUpReported = false;
    public boolean rewarded = false;

    public AdEventRelay(MMFeedAd.FeedAdInteractionListener listener) {
        this.kind = 0;
        this.target = listener;
    }

    public AdEventRelay(MMTemplateAd.TemplateAdInteractionListener listener) {
        this.kind = 1;
        this.target = listener;
    }

    public AdEventRelay(MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener) {
        this.kind = 2;
        this.target = listener;
    }

    /**
     * Made by onRewardVideoAdLoaded of a kind 14 relay, which passes itself as the target.
     */
    public AdEventRelay(AdEventRelay rewardListener) {
        this.kind = 3;
        this.target = rewardListener;
    }

    public AdEventRelay(MMBannerAd.AdBannerActionListener listener) {
        this.kind = 4;
        this.target = listener;
    }

    /**
     * The marker only picks this overload so that kind 5 differs from kind 6; its value is not
     * kept. The two kinds differ only in which manager field onAdClose clears.
     */
    public AdEventRelay(FullScreenVideoCallback callback, EmptyHolder marker) {
        this.kind = 5;
        this.target = callback;
    }

    public AdEventRelay(FullScreenVideoCallback callback) {
        this.kind = 6;
        this.target = callback;
    }

    public AdEventRelay(RewardVideoListener listener) {
        this.kind = 7;
        this.target = listener;
    }

    public AdEventRelay(RequestDispatcher dispatcher) {
        this.kind = 8;
        this.target = dispatcher;
    }

    /**
     * Kinds 8 to 11 share the dispatcher target; each marker argument only selects the kind and is
     * not stored.
     */
    public AdEventRelay(RequestDispatcher dispatcher, SplashMarker marker) {
        this.kind = 9;
        this.target = dispatcher;
    }

    public AdEventRelay(RequestDispatcher dispatcher, RewardMarker marker) {
        this.kind = 10;
        this.target = dispatcher;
    }

    public AdEventRelay(RequestDispatcher dispatcher, InterstitialMarker marker) {
        this.kind = 11;
        this.target = dispatcher;
    }

    public AdEventRelay(ProcessHelper helper) {
        this.kind = 12;
        this.target = helper;
    }

    public AdEventRelay(AdCacheManager manager) {
        this.kind = 13;
        this.target = manager;
    }

    /**
     * Kind 14 keeps the whole request because it shows the video and reports its events itself
     * instead of forwarding them.
     */
    public AdEventRelay(AdManager4 adManager, Activity activity, AdCallback callback, String positionId, String slotId,
            String adType, int closeCount, long requestTime, boolean cached) {
        this.kind = 14;
        this.target = adManager;
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.positionId = positionId;
        this.slotId = slotId;
        this.adType = adType;
        this.closeCount = closeCount;
        this.requestTime = requestTime;
        this.cached = cached;
    }

    // feed (kind 0)

    @Override
    public final void onAdShown(MMFeedAd ad) {
        // Feed events go straight to the listener on the SDK's calling thread; a null listener
        // drops them.
        MMFeedAd.FeedAdInteractionListener listener = (MMFeedAd.FeedAdInteractionListener) this.target;
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    @Override
    public final void onAdClicked(MMFeedAd ad) {
        MMFeedAd.FeedAdInteractionListener listener = (MMFeedAd.FeedAdInteractionListener) this.target;
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public final void onAdError(MMFeedAd ad, MMAdError error) {
        MMFeedAd.FeedAdInteractionListener listener = (MMFeedAd.FeedAdInteractionListener) this.target;
        if (listener != null) {
            listener.onAdError(ad, error);
        }
    }

    // shared by the template (1), banner (4) and bytedance (5 to 7) kinds

    @Override
    public final void onAdShow() {
        // Template and banner shows go to the main thread. Kind 7 and the default branch (kinds 5
        // and 6) post and report only the first show, through the target's own shown flag. Any
        // other kind falls to the default branch, and its cast fails.
        switch (this.kind) {
            case 1:
                mainHandler.post(new TemplateAdEventTask(this, 0));
                return;
            case 4:
                mainHandler.post(new AdEventTask(this, 1));
                return;
            case 7: {
                RewardVideoListener listener = (RewardVideoListener) this.target;
                if (!listener.isShown) {
                    listener.isShown = true;
                    listener.adManager.reportEvent(listener.activity, listener.codeId, listener.adType,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1, "");
                    listener.adManager.postResult(listener.callback, 1);
                }
                return;
            }
            default: {
                FullScreenVideoCallback callback = (FullScreenVideoCallback) this.target;
                if (!callback.shown) {
                    callback.shown = true;
                    callback.adManager.reportEvent(callback.activity, callback.codeId, callback.adInfo,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1, "");
                    callback.adManager.postResult(callback.callback, 1);
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClicked() {
        // Kind 1 posts template event 4, and every other kind posts AdEventTask event 2, so this
        // one method serves both template and banner clicks.
        switch (this.kind) {
            case 1:
                mainHandler.post(new TemplateAdEventTask(this, 4));
                return;
            default:
                mainHandler.post(new AdEventTask(this, 2));
                return;
        }
    }

    @Override
    public final void onAdDismissed() {
        // A template dismissal is TemplateAdEventTask event 1; any other kind's dismissal is
        // AdEventTask event 0.
        switch (this.kind) {
            case 1:
                mainHandler.post(new TemplateAdEventTask(this, 1));
                return;
            default:
                mainHandler.post(new AdEventTask(this, 0));
                return;
        }
    }

    // template (kind 1)

    @Override
    public final void onAdLoaded() {
        // Template load and render-failure results go to TemplateAdEventTask as events 2 and 3.
        mainHandler.post(new TemplateAdEventTask(this, 2));
    }

    @Override
    public final void onAdRenderFailed() {
        mainHandler.post(new TemplateAdEventTask(this, 3));
    }

    @Override
    public final void onError(MMAdError error) {
        // The error travels inside the task so that it is read on the main thread.
        mainHandler.post(new TaskRunnable(this, error));
    }

    // full-screen interstitial (kind 2)

    @Override
    public final void onAdClosed(MMFullScreenInterstitialAd ad) {
        // Interstitial events are posted with codes 0 closed, 1 skipped, 2 clicked, 3 shown and 4
        // complete; only a render failure is forwarded at once, on the SDK's thread.
        mainHandler.post(new InterstitialEventRunnable(this, ad, 0));
    }

    @Override
    public final void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
        mainHandler.post(new InterstitialEventRunnable(this, ad, 1));
    }

    @Override
    public final void onAdClicked(MMFullScreenInterstitialAd ad) {
        mainHandler.post(new InterstitialEventRunnable(this, ad, 2));
    }

    @Override
    public final void onAdShown(MMFullScreenInterstitialAd ad) {
        mainHandler.post(new InterstitialEventRunnable(this, ad, 3));
    }

    @Override
    public final void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        mainHandler.post(new InterstitialEventRunnable(this, ad, 4));
    }

    @Override
    public final void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener =
                (MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) this.target;
        if (listener != null) {
            listener.onAdRenderFail(ad, code, message);
        }
    }

    // reward video: kind 3 posts the events to its kind 14 target, which handles them

    @Override
    public final void onRewardVideoAdLoadError(MMAdError error) {
        // A null error gives an empty code. The failure reaches the game's callback as result 3
        // through the manager's handler and is reported with the formatted error.
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.adManager.handler);
        this.adManager.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.slotId, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        // A null ad counts as a failed load: result 3 and an error report, with nothing shown.
        if (ad == null) {
            this.adManager.postResult(this.callback, 3);
            this.adManager.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    this.slotId, 3, "");
            return;
        }
        // A non-empty codeId from AdItemBase replaces positionId, so every later report of this
        // request uses it.
        if (this.codeId != null && this.codeId.length() > 0) {
            this.positionId = this.codeId;
        }
        // The ad is kept for destroy in onAdClosed. A new kind 3 relay wrapping this one must be
        // set as the listener before showAd, so that the show's events come back here.
        this.rewardAd = ad;
        ad.setInteractionListener(new AdEventRelay(this));
        ad.showAd(this.activity);
    }

    @Override
    public final void onAdVideoComplete(MMRewardVideoAd ad) {
        // On kind 3 these events are posted as RewardCallbackRunnable codes 0 to 4 (complete,
        // closed, shown, skipped, clicked); on kind 14 they are handled directly. Completion posts
        // result 5 each time.
        if (this.kind == 3) {
            mainHandler.post(new RewardCallbackRunnable(this, ad, 0));
            return;
        }
        this.adManager.postResult(this.callback, 5);
    }

    @Override
    public final void onAdClosed(MMRewardVideoAd ad) {
        if (this.kind == 3) {
            mainHandler.post(new RewardCallbackRunnable(this, ad, 1));
            return;
        }
        // The close is posted before destroy, so the callback hears of it even if destroy throws.
        // Clearing the field stops a second close from destroying the ad again.
        this.adManager.postResult(this.callback, 2);
        try {
            if (this.rewardAd != null) {
                this.rewardAd.destroy();
                this.rewardAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onAdShown(MMRewardVideoAd ad) {
        if (this.kind == 3) {
            mainHandler.post(new RewardCallbackRunnable(this, ad, 2));
            return;
        }
        // Only the first show posts result 1 and reports; showTime is taken here for the click
        // delay.
        if (!this.shown) {
            this.shown = true;
            this.showTime = SystemClock.elapsedRealtime();
            this.adManager.postResult(this.callback, 1);
            this.adManager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 1,
                    this.adType + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight());
        }
    }

    @Override
    public final void onAdVideoSkipped(MMRewardVideoAd ad) {
        // Kind 14 takes no action on a skip.
        if (this.kind == 3) {
            mainHandler.post(new RewardCallbackRunnable(this, ad, 3));
        }
    }

    @Override
    public final void onAdClicked(MMRewardVideoAd ad) {
        if (this.kind == 3) {
            mainHandler.post(new RewardCallbackRunnable(this, ad, 4));
            return;
        }
        // Result 4 goes to the callback on every click, but the report and follow-ups run only for
        // the first click.
        this.adManager.postResult(this.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            // The report text starts with the milliseconds since the show: shown at 10000 and
            // clicked at 12500 gives 2500.
            this.adManager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 4,
                    (SystemClock.elapsedRealtime() - this.showTime) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.adSourceId);
            // Bring-to-front is scheduled at most once, only while the manager allows ads and its
            // minDelay is over 2000. A minDelay of 2000 schedules nothing; 3000 schedules with
            // 3000.
            if (!this.bringToFrontScheduled && this.adManager.isAdAllowed()) {
                int minDelay = this.adManager.minDelay;
                if (minDelay > 2000) {
                    this.bringToFrontScheduled = true;
                    this.adManager.scheduleBringToFront(this.activity, minDelay);
                }
            }
            // The follow-up is sent at most once. If ads are not allowed on the first click, later
            // clicks don't retry it, because clicked is already set.
            if (!this.followUpReported && this.adManager.isAdAllowed()) {
                this.followUpReported = true;
                this.adManager.reportClickFollowUp(this.activity, this.positionId, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        this.adSourceId, this.title, this.slotId);
            }
        }
    }

    @Override
    public final void onAdError(MMRewardVideoAd ad, MMAdError error) {
        // Unlike the other reward events, errors and rewards are forwarded from kind 3 at once on
        // the SDK's thread, not posted.
        if (this.kind == 3) {
            AdEventRelay listener = (AdEventRelay) this.target;
            if (listener != null) {
                listener.onAdError(ad, error);
            }
            return;
        }
        // Each error posts result 3 and reports; nothing limits this to once.
        this.adManager.postResult(this.callback, 3);
        this.adManager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
        if (this.kind == 3) {
            AdEventRelay listener = (AdEventRelay) this.target;
            if (listener != null) {
                listener.onAdReward(ad, reward);
            }
            return;
        }
        // The reward result 6 is posted once, however many times the SDK reports the reward.
        if (!this.rewarded) {
            this.rewarded = true;
            this.adManager.postResult(this.callback, 6);
        }
    }

    // banner (kind 4)

    @Override
    public final void onAdRenderFail(int code, String message) {
        // Banner render failures are forwarded on the SDK's thread; a null listener drops them.
        MMBannerAd.AdBannerActionListener listener = (MMBannerAd.AdBannerActionListener) this.target;
        if (listener != null) {
            listener.onAdRenderFail(code, message);
        }
    }

    // bytedance full-screen video (5, 6) and reward video (7)

    @Override
    public final void onAdVideoBarClick() {
        // Kind 7 posts result 4 and reports on every click. Kinds 5 and 6 post on every click but
        // report only the first, through the callback's clicked flag.
        switch (this.kind) {
            case 7: {
                RewardVideoListener listener = (RewardVideoListener) this.target;
                listener.adManager.postResult(listener.callback, 4);
                listener.adManager.reportEvent(listener.activity, listener.codeId, listener.adType,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}), 4, "");
                return;
            }
            default: {
                FullScreenVideoCallback callback = (FullScreenVideoCallback) this.target;
                callback.adManager.postResult(callback.callback, 4);
                if (!callback.clicked) {
                    callback.clicked = true;
                    callback.adManager.reportEvent(callback.activity, callback.codeId, callback.adInfo,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), 4, "");
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClose() {
        switch (this.kind) {
            // Kind 5 clears the manager's pending full-screen ad and kind 6 clears its current
            // one, so the manager no longer holds a closed ad. The closed flag keeps result 2 to
            // one post.
            case 5: {
                FullScreenVideoCallback callback = (FullScreenVideoCallback) this.target;
                callback.adManager.pendingFullScreenVideoAd = null;
                if (!callback.closed) {
                    callback.closed = true;
                    callback.adManager.postResult(callback.callback, 2);
                }
                return;
            }
            case 6: {
                FullScreenVideoCallback callback = (FullScreenVideoCallback) this.target;
                callback.adManager.fullScreenVideoAd = null;
                if (!callback.closed) {
                    callback.closed = true;
                    callback.adManager.postResult(callback.callback, 2);
                }
                return;
            }
            default: {
                // Kind 7 posts result 2 on every close, with no guard.
                RewardVideoListener listener = (RewardVideoListener) this.target;
                listener.adManager.postResult(listener.callback, 2);
                return;
            }
        }
    }

    @Override
    public final void onVideoComplete() {
        // Both bytedance video types post result 5 on completion.
        switch (this.kind) {
            case 7: {
                RewardVideoListener listener = (RewardVideoListener) this.target;
                listener.adManager.postResult(listener.callback, 5);
                return;
            }
            default: {
                FullScreenVideoCallback callback = (FullScreenVideoCallback) this.target;
                callback.adManager.postResult(callback.callback, 5);
                return;
            }
        }
    }

    /**
     * A skip is ignored for every kind.
     */
    @Override
    public final void onSkippedVideo() {
    }

    @Override
    public final void onVideoError() {
        // This casts target to RewardVideoListener, so only kind 7 may receive it. The error is
        // reported before result 3 is posted.
        RewardVideoListener listener = (RewardVideoListener) this.target;
        listener.adManager.reportEvent(listener.activity, listener.codeId, listener.adType,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, "");
        listener.adManager.postResult(listener.callback, 3);
    }

    @Override
    public final void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
        // Both reward callbacks end in onRewardArrived, so a video that reports through both still
        // posts result 6 only once; their arguments are not passed on.
        onRewardArrived(verified, 0, null);
    }

    @Override
    public final void onRewardArrived(boolean verified, int type, Bundle extra) {
        RewardVideoListener listener = (RewardVideoListener) this.target;
        if (!listener.isRewarded) {
            listener.isRewarded = true;
            listener.adManager.postResult(listener.callback, 6);
        }
    }

    // com.qq.e load results (kinds 8 to 11): the loaded holder goes into the dispatcher's cache

    public final void onNativeAdLoaded(String key, NativeUnifiedHolder holder) {
        // Kinds 8 to 11 each add to their own cache map in the dispatcher's requestCache.
        RequestDispatcher dispatcher = (RequestDispatcher) this.target;
        addToCache(dispatcher, dispatcher.requestCache.nativeCache, key, holder);
    }

    public final void onLoadSuccess(String key, SplashAdForwarder holder) {
        RequestDispatcher dispatcher = (RequestDispatcher) this.target;
        addToCache(dispatcher, dispatcher.requestCache.splashCache, key, holder);
    }

    public final void onAdReady(String key, RewardVideoListener2 holder) {
        RequestDispatcher dispatcher = (RequestDispatcher) this.target;
        addToCache(dispatcher, dispatcher.requestCache.rewardCache, key, holder);
    }

    @Override
    public final void onSuccess(String key, InterstitialHolder holder) {
        RequestDispatcher dispatcher = (RequestDispatcher) this.target;
        addToCache(dispatcher, dispatcher.requestCache.interstitialCache, key, holder);
    }

    @Override
    public final void onError(int code, String message) {
        // A failed load adds to the dispatcher's report count but dispatches only when the count
        // reaches targetCount, when targetCount is 0, or after a time-out. With targetCount 3, the
        // first two failures wait and the third dispatches.
        RequestDispatcher dispatcher = (RequestDispatcher) this.target;
        int count = ++dispatcher.reportCount;
        int expected = dispatcher.targetCount;
        if (count == expected || expected == 0 || dispatcher.timedOut) {
            dispatcher.dispatch();
        }
    }

    private static void addToCache(RequestDispatcher dispatcher, Object cache, String key, Object holder) {
        // A success counts as a report and always dispatches, whatever the count.
        dispatcher.reportCount++;
        // If cache is not a HashMap or the stored value is not a List, the error is swallowed and
        // the holder is not stored, but dispatch still runs.
        try {
            // The new holder goes first, then any earlier ones, so the newest load leads: a key
            // holding [A] with a new B gives [B, A].
            ArrayList entries = new ArrayList<>();
            entries.add(holder);
            if (((HashMap) cache).containsKey(key)) {
                entries.addAll((List) ((HashMap) cache).get(key));
            }
            ((HashMap) cache).put(key, entries);
        } catch (Throwable ignored) {
        }
        dispatcher.dispatch();
    }

    // day counters (kinds 12 and 13)

    public final long getCacheLong(String key) {
        ProcessHelper helper = (ProcessHelper) this.target;
        // loadCache for the helper's dayOfYear runs first, so the read sees that day's counters;
        // the read itself holds the helper's lock.
        helper.loadCache(helper.dayOfYear);
        synchronized (helper.lock) {
            Object value = helper.cache.get(key);
            // A missing key, or a value that is not a Long, reads as 0.
            if (value instanceof Long) {
                return (Long) value;
            }
            return 0L;
        }
    }

    /**
     * This loads the day in the same way as getCacheLong, and is true for any stored value,
     * whatever its type.
     */
    public final boolean hasCacheKey(String key) {
        ProcessHelper helper = (ProcessHelper) this.target;
        helper.loadCache(helper.dayOfYear);
        synchronized (helper.lock) {
            return helper.cache.containsKey(key);
        }
    }

    /**
     * Kind 13 counterpart for AdCacheManager: only Integer values count, and anything else reads
     * as 0.
     */
    public final int getCacheInt(String key) {
        AdCacheManager manager = (AdCacheManager) this.target;
        manager.loadCache(manager.dayOfYear);
        synchronized (manager.lock) {
            Object value = manager.cache.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            }
            return 0;
        }
    }
}
