/*
 * Routes callbacks from several ad SDKs and an image memory cache through one object, whose
 * constructor-fixed kind decides how the untyped source and payload fields are cast. Preload
 * callbacks (kinds 1, 3, 5, 6 and 8) add each loaded ad to a per-code-id list in the preloader's
 * cache and then call deliverAd, while failures count toward the preloader's expected total.
 * Display callbacks turn SDK events into numeric results for the app callback (1 shown, 2 closed,
 * 3 error, 4 clicked) and into matching reportEvent calls on the owning manager. Kind 12 wraps a
 * MemoryCache so that each put first evicts a comparator-equal key, and kind 10 gathers express
 * ads into a RequestDispatcher.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Shared listener for several ad SDKs; {@link #kind} tells which owner the fields hold
 * and which branch handles a callback.
 */
public class AdCallbackDispatcher implements SplashADListener, TTAdNative.NativeExpressAdListener,
        TTAdDislike.DislikeInteractionCallback, TTAdNative.RewardVideoAdListener, NativeADEventListener,
        TTAdNative.FullScreenVideoAdListener, CSJSplashAd.SplashAdListener, TTAdNative.CSJSplashAdListener,
        MMTemplateAd.TemplateAdInteractionListener, LoadCallback2, MemoryCache {
    /**
     * Object whose fields a callback reads. For display kinds it is the listener or loader passed
     * in; for preloader kinds it is the AdSlot; for kind 10 the AdInfo; for kind 12 the
     * Comparator.
     */
    public final Object source;
    /**
     * Second value: the ad id or label string for display kinds, the AdPreloader for preload
     * kinds, the RequestDispatcher for kind 10, the wrapped MemoryCache for kind 12 and the
     * Context for kind 2.
     */
    public final Object payload;
    // Set by each constructor to mark what source and payload hold
    public final int kind;

    /**
     * Kind 7: splash display callbacks, where the string is passed as the ad source argument of
     * each splash reportEvent call.
     */
    public AdCallbackDispatcher(SplashListener2 splashListener, String adSource) {
        this.kind = 7;
        this.source = splashListener;
        this.payload = adSource;
    }

    /**
     * Kind 11: the marker argument only picks this kind over kind 9 and is not stored. Template
     * callbacks then take the default branches, which in onAdShow report only the first show.
     */
    public AdCallbackDispatcher(TemplateAdLoader banner, String label, EmptyHolder marker) {
        this.kind = 11;
        this.source = banner;
        this.payload = label;
    }

    /**
     * Kind 9: template callbacks take the case 9 branches, where onAdShow reports every show and
     * then signals result 12.
     */
    public AdCallbackDispatcher(TemplateAdLoader loader, String label) {
        this.kind = 9;
        this.source = loader;
        this.payload = label;
    }

    /**
     * Kind 0: onADPresent, onNoAD, onADDismissed and case 0 of onADClicked read owner, context and
     * callback from this AdRequestContext.
     */
    public AdCallbackDispatcher(AdRequestContext listener, String adId) {
        this.kind = 0;
        this.source = listener;
        this.payload = adId;
    }

    /**
     * Kind 12: only the MemoryCache methods use this instance, and payload and source are swapped
     * compared with most constructors.
     */
    public AdCallbackDispatcher(MemoryCache cache, Comparator comparator) {
        this.kind = 12;
        this.payload = cache;
        this.source = comparator;
    }

    /**
     * Kind 10: onLoaded groups express ads under the AdInfo's adId in the dispatcher's cache, and
     * onError falls through to its dispatcher branch.
     */
    public AdCallbackDispatcher(RequestDispatcher dispatcher, AdInfo cacheKey) {
        this.kind = 10;
        this.payload = dispatcher;
        this.source = cacheKey;
    }

    /**
     * Kind 4: onADError, onADExposed and the default branch of onADClicked cast the AdLoader's
     * requestCounts to the owning AdConfig2 and its mainHandler to the ad item string.
     */
    public AdCallbackDispatcher(AdLoader loader, String adId) {
        this.kind = 4;
        this.source = loader;
        this.payload = adId;
    }

    /**
     * Kind 3: the listener argument only selects the kind. As in every preloader constructor, the
     * slot supplies the code id that keys the cache lists.
     */
    public AdCallbackDispatcher(AdPreloader preloader, AdSlot slot, SplashListener splashListener) {
        this.kind = 3;
        this.payload = preloader;
        this.source = slot;
    }

    /**
     * Kind 6: the interstitial listener only selects the kind and is not kept; errors go through
     * the shared preloader error branch.
     */
    public AdCallbackDispatcher(AdPreloader preloader, AdSlot slot, InterstitialListener2 interstitialListener) {
        this.kind = 6;
        this.payload = preloader;
        this.source = slot;
    }

    /**
     * Kind 5: the reward listener only selects the kind and is not kept; errors go through the
     * shared preloader error branch.
     */
    public AdCallbackDispatcher(AdPreloader preloader, AdSlot slot, RewardAdListener rewardListener) {
        this.kind = 5;
        this.payload = preloader;
        this.source = slot;
    }

    /**
     * Kind 8: the two listener arguments select this kind and neither is kept.
     */
    public AdCallbackDispatcher(AdPreloader preloader, AdSlot slot, SplashListener splashListener, SplashListener otherListener) {
        this.kind = 8;
        this.payload = preloader;
        this.source = slot;
    }

    /**
     * Kind 1: onNativeExpressAdLoad stores into nativeCache for this kind and into bannerCache for
     * any other kind.
     */
    public AdCallbackDispatcher(AdPreloader preloader, AdSlot slot) {
        this.kind = 1;
        this.payload = preloader;
        this.source = slot;
    }

    /**
     * Kind 2: the dislike callbacks onSelected and onCancel use the listener's owner, and the
     * context is passed to reportEvent.
     */
    public AdCallbackDispatcher(ExpressAdListener listener, Context context) {
        this.kind = 2;
        this.source = listener;
        this.payload = context;
    }

    @Override
    public void onADError(AdError error) {
        // Error path for the AdLoader kind: it reports event 3 with no ad item, then posts result
        // 3 to the loader's callback on the owner's main handler.
        AdLoader loader = (AdLoader) this.source;
        AdConfig2 owner = (AdConfig2) loader.requestCounts;
        Activity activity = (Activity) loader.activity;
        String adId = (String) this.payload;
        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        // The message puts the code first, then a separator, then the SDK text, so code 100 with
        // text m reports as 100, the separator, then m.
        String message = error.getErrorCode() + AdUtils.xorDecode(new byte[]{}, new byte[]{})
                + error.getErrorMsg();
        owner.reportEvent(activity, adId, "", action, 3, message);
        AdUtils.postSimpleCallback((AdCallback) loader.callback, 3, owner.mainHandler);
    }

    /**
     * Loading, exposure and status changes are not acted on here; onADPresent and onADExposed
     * carry the shown report.
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADClicked() {
        // Kind 0 reads the AdRequestContext and reports an empty ad item. Every other kind reads
        // an AdLoader, reports its item and records the click on the primary cooldown.
        switch (this.kind) {
            case 0: {
                AdRequestContext listener = (AdRequestContext) this.source;
                AdConfig2 owner = listener.owner;
                Activity activity = listener.context;
                String adId = (String) this.payload;
                String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                owner.reportEvent(activity, adId, "", action, 4, "");
                AdUtils.postSimpleCallback(listener.callback, 4, listener.owner.mainHandler);
                return;
            }
            default: {
                AdLoader loader = (AdLoader) this.source;
                AdConfig2 owner = (AdConfig2) loader.requestCounts;
                Activity activity = (Activity) loader.activity;
                String adId = (String) this.payload;
                String adItem = (String) loader.mainHandler;
                String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                owner.reportEvent(activity, adId, adItem, action, 4, "");
                AdUtils.postSimpleCallback((AdCallback) loader.callback, 4, owner.mainHandler);
                // The click is recorded against the same item string reported above, after the
                // callback has been posted.
                owner.primaryCooldown.recordClick(adItem);
                return;
            }
        }
    }

    @Override
    public void onADDismissed() {
        // The interstitial container is removed from its parent before result 2 is posted. A null
        // container skips only the removal; the result is still posted.
        FrameLayout layout = ((AdRequestContext) this.source).owner.interstitialContainer;
        if (layout != null) {
            AdConfig2.removeFromParent(layout);
        }
        AdRequestContext listener = (AdRequestContext) this.source;
        AdUtils.postSimpleCallback(listener.callback, 2, listener.owner.mainHandler);
    }

    @Override
    public void onADExposed() {
        // Exposure for the AdLoader kind reports event 1 and posts result 1; unlike onADPresent,
        // it includes the loader's item string.
        AdLoader loader = (AdLoader) this.source;
        AdConfig2 owner = (AdConfig2) loader.requestCounts;
        Activity activity = (Activity) loader.activity;
        String adId = (String) this.payload;
        String adItem = (String) loader.mainHandler;
        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        owner.reportEvent(activity, adId, adItem, action, 1, "");
        AdUtils.postSimpleCallback((AdCallback) loader.callback, 1, owner.mainHandler);
    }

    @Override
    public void onAdClicked() {
        // Both branches run the same steps on the TemplateAdLoader. Result 4 is posted on every
        // click, but reporting and follow-ups run only on the first click, guarded by clicked.
        switch (this.kind) {
            case 9: {
                TemplateAdLoader loader = (TemplateAdLoader) this.source;
                loader.adManager.postResult(loader.callback, 4);
                // clicked is set before anything else, so a second click skips the report, the
                // scheduling and the follow-up, even if the first click skipped them.
                if (!loader.clicked) {
                    loader.clicked = true;
                    loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), loader.sceneId, 4, loader.adKey);
                    if (!loader.bringToFrontScheduled && loader.adManager.isAdAllowed()) {
                        AdManager4 current = loader.adManager;
                        int waitMillis = current.minDelay;
                        // Scheduling needs a minDelay above 2000 ms. With 1500 nothing is
                        // scheduled, and because clicked is already true, a later click will not
                        // try again.
                        if (waitMillis > 2000) {
                            loader.bringToFrontScheduled = true;
                            current.scheduleBringToFront(loader.activity, waitMillis);
                        }
                    }
                    // The follow-up report needs the ad not marked installed and isAdAllowed to be
                    // true; followUpReported limits it to once per loader.
                    if (!loader.followUpReported && !loader.installed && loader.adManager.isAdAllowed()) {
                        loader.followUpReported = true;
                        AdManager4 current = loader.adManager;
                        Activity activity = loader.activity;
                        String positionId = loader.positionId;
                        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                        current.reportClickFollowUp(activity, positionId, action, loader.adKey, loader.sdkName, loader.sceneId);
                    }
                }
                // release(false) runs on every click, whereas dismiss, render failure and
                // MMAdError errors call release(true).
                loader.release(false);
                return;
            }
            default: {
                TemplateAdLoader banner = (TemplateAdLoader) this.source;
                banner.adManager.postResult(banner.callback, 4);
                if (!banner.clicked) {
                    banner.clicked = true;
                    banner.adManager.reportEvent(banner.activity, banner.positionId, banner.sdkName, banner.adKey,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), banner.sceneId, 4, banner.adKey);
                    if (!banner.bringToFrontScheduled && banner.adManager.isAdAllowed()) {
                        AdManager4 current = banner.adManager;
                        int waitMillis = current.minDelay;
                        if (waitMillis > 2000) {
                            banner.bringToFrontScheduled = true;
                            current.scheduleBringToFront(banner.activity, waitMillis);
                        }
                    }
                    if (!banner.followUpReported && !banner.installed && banner.adManager.isAdAllowed()) {
                        banner.followUpReported = true;
                        AdManager4 current = banner.adManager;
                        Activity activity = banner.activity;
                        String adPositionId = banner.positionId;
                        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                        current.reportClickFollowUp(activity, adPositionId, action, banner.adKey, banner.sdkName, banner.sceneId);
                    }
                }
                banner.release(false);
                return;
            }
        }
    }

    @Override
    public void onAdDismissed() {
        // Both branches post result 2, release the loader, then stamp lastDismissTime with
        // elapsedRealtime. That clock is monotonic and keeps counting through sleep, so the stamp
        // is unaffected by changes to the wall clock.
        switch (this.kind) {
            case 9: {
                TemplateAdLoader loader = (TemplateAdLoader) this.source;
                loader.adManager.postResult(loader.callback, 2);
                loader.release(true);
                loader.adManager.lastDismissTime = SystemClock.elapsedRealtime();
                return;
            }
            default: {
                TemplateAdLoader banner = (TemplateAdLoader) this.source;
                banner.adManager.postResult(banner.callback, 2);
                banner.release(true);
                banner.adManager.lastDismissTime = SystemClock.elapsedRealtime();
                return;
            }
        }
    }

    @Override
    public void onAdRenderFailed() {
        // Render failure posts result 3, reports event 3 with an empty message and releases the
        // loader with true.
        switch (this.kind) {
            case 9: {
                TemplateAdLoader loader = (TemplateAdLoader) this.source;
                loader.adManager.postResult(loader.callback, 3);
                loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        loader.sceneId, 3, "");
                loader.release(true);
                return;
            }
            default: {
                TemplateAdLoader banner = (TemplateAdLoader) this.source;
                banner.adManager.postResult(banner.callback, 3);
                banner.adManager.reportEvent(banner.activity, banner.positionId, banner.sdkName, banner.adKey,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        banner.sceneId, 3, "");
                banner.release(true);
                return;
            }
        }
    }

    @Override
    public void onAdShow() {
        switch (this.kind) {
            case 9: {
                TemplateAdLoader loader = (TemplateAdLoader) this.source;
                // Result 1 is posted only on the first show. For kind 9, the event report and
                // result(12) run on every call, with the payload string as message.
                if (!loader.shown) {
                    loader.shown = true;
                    loader.adManager.postResult(loader.callback, 1);
                }
                loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        loader.sceneId, 1, (String) this.payload);
                // result(12) is called directly on the callback rather than posted through the
                // manager, so it runs on the thread that delivered onAdShow.
                loader.callback.result(12);
                return;
            }
            default: {
                TemplateAdLoader banner = (TemplateAdLoader) this.source;
                // For other kinds both the result and the report happen once. The message joins
                // the payload, a separator and one of two strings chosen by installed.
                if (!banner.shown) {
                    banner.shown = true;
                    banner.adManager.postResult(banner.callback, 1);
                    banner.adManager.reportEvent(banner.activity, banner.positionId, banner.sdkName, banner.adKey,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), banner.sceneId, 1,
                            new StringBuilder().append((String) this.payload)
                                    .append(AdUtils.xorDecode(new byte[]{}, new byte[]{}))
                                    .append(banner.installed
                                            ? AdUtils.xorDecode(new byte[]{}, new byte[]{})
                                            : AdUtils.xorDecode(new byte[]{}, new byte[]{})).toString());
                }
                return;
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // No-fill for kind 0 reports event 3 with no ad item and posts result 3. A null error
        // gives an empty message.
        AdRequestContext listener = (AdRequestContext) this.source;
        AdConfig2 owner = listener.owner;
        Activity activity = listener.context;
        String adId = (String) this.payload;
        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        String errorMessage;
        if (error != null) {
            errorMessage = error.getErrorMsg();
            int errorCode = error.getErrorCode();
            // Only error code 6000 keeps the SDK's text. Any other code replaces it with the value
            // StringConcat.concat builds from the code, so the SDK text is dropped.
            if (6000 != errorCode) {
                errorMessage = StringConcat.concat(errorCode, "");
            }
            // A null message, from the SDK or from the concatenation, becomes empty, so
            // reportEvent is not given null here.
            if (errorMessage == null) {
                errorMessage = "";
            }
        } else {
            errorMessage = "";
        }
        owner.reportEvent(activity, adId, "", action, 3, errorMessage);
        AdUtils.postSimpleCallback(listener.callback, 3, listener.owner.mainHandler);
    }

    @Override
    public Bitmap remove(String key) {
        // The MemoryCache methods for kind 12 delegate straight to the wrapped cache in payload.
        return ((MemoryCache) this.payload).remove(key);
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Drop any entry the comparator treats as the same key before storing
        synchronized ((MemoryCache) this.payload) {
            // Only the first comparator-equal key is removed. The scan and removal hold the
            // wrapped cache's monitor, but the put below runs after that lock is released.
            String match = null;
            for (String existing : ((MemoryCache) this.payload).keys()) {
                if (((Comparator) this.source).compare(key, existing) == 0) {
                    match = existing;
                    break;
                }
            }
            if (match != null) {
                ((MemoryCache) this.payload).remove(match);
            }
        }
        // The key is stored as given. So if an existing key y compares equal to a new key x, y is
        // removed and x is stored in its place.
        return ((MemoryCache) this.payload).put(key, bitmap);
    }

    @Override
    public void onNativeExpressAdLoad(List ads) {
        // Kind 1 files ads under nativeCache and other kinds under bannerCache; in both, the
        // slot's code id is the map key.
        switch (this.kind) {
            case 1: {
                AdPreloader preloader = (AdPreloader) this.payload;
                String codeId = ((AdSlot) this.source).getCodeId();
                // loadedCount rises before the cache update, so the count still advances if the
                // update throws.
                preloader.loadedCount++;
                try {
                    // An existing list is extended in place. A new list is stored only when
                    // something was added, so a null or empty result leaves no empty entry for the
                    // code id.
                    List cached = (List) ((HashMap) preloader.cache.nativeCache).get(codeId);
                    if (cached == null) {
                        cached = new ArrayList<>();
                    }
                    if (ads != null && ads.size() > 0) {
                        cached.addAll(ads);
                    }
                    if (cached.size() > 0) {
                        ((HashMap) preloader.cache.nativeCache).put(codeId, cached);
                    }
                } catch (Throwable ignored) {
                }
                // deliverAd runs after every load, whether or not ads arrived and whether or not
                // the cache update threw.
                preloader.deliverAd();
                return;
            }
            default: {
                AdPreloader preloader = (AdPreloader) this.payload;
                String codeId = ((AdSlot) this.source).getCodeId();
                preloader.loadedCount++;
                try {
                    List cached = (List) ((HashMap) preloader.cache.bannerCache).get(codeId);
                    if (cached == null) {
                        cached = new ArrayList<>();
                    }
                    if (ads != null && ads.size() > 0) {
                        cached.addAll(ads);
                    }
                    if (cached.size() > 0) {
                        ((HashMap) preloader.cache.bannerCache).put(codeId, cached);
                    }
                } catch (Throwable ignored) {
                }
                preloader.deliverAd();
                return;
            }
        }
    }

    @Override
    public void onADPresent() {
        // Presentation for kind 0 reports event 1 with no ad item and posts result 1 on the
        // owner's main handler.
        AdRequestContext listener = (AdRequestContext) this.source;
        AdConfig2 owner = listener.owner;
        Activity activity = listener.context;
        String adId = (String) this.payload;
        String action = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        owner.reportEvent(activity, adId, "", action, 1, "");
        AdUtils.postSimpleCallback(listener.callback, 1, listener.owner.mainHandler);
    }

    /**
     * Caching waits for onSplashRenderSuccess, so a splash that loads but never renders is not
     * stored.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // A null reward ad still counts as loaded and still triggers deliverAd, but adds nothing
        // to rewardCache.
        AdPreloader preloader = (AdPreloader) this.payload;
        String codeId = ((AdSlot) this.source).getCodeId();
        preloader.loadedCount++;
        try {
            List cached = (List) ((HashMap) preloader.cache.rewardCache).get(codeId);
            if (cached == null) {
                cached = new ArrayList<>();
            }
            if (ad != null) {
                cached.add(ad);
            }
            if (cached.size() > 0) {
                ((HashMap) preloader.cache.rewardCache).put(codeId, cached);
            }
        } catch (Throwable ignored) {
        }
        preloader.deliverAd();
    }

    /**
     * Video caching completion is not tracked; the ad is stored as soon as onRewardVideoAdLoad
     * fires.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }

    @Override
    public void onError(int code, String message) {
        // Kinds 1, 3, 5 and 6 share the same preloader logic; any other kind treats payload as a
        // RequestDispatcher.
        switch (this.kind) {
            case 1: {
                AdPreloader preloader = (AdPreloader) this.payload;
                // Each error overwrites the preloader's stored code and message, so only the
                // latest failure is kept.
                preloader.errorCode = code;
                preloader.errorMessage = message;
                int loaded = ++preloader.loadedCount;
                int expected = preloader.expectedCount;
                // Unlike load successes, an error delivers only when it completes the expected
                // count, when no count was set, or when flushOnLast is true. For example, with
                // expected 3 and two responses already counted, this error becomes the third and
                // delivers.
                if (loaded == expected || expected == 0 || preloader.flushOnLast) {
                    preloader.deliverAd();
                }
                return;
            }
            case 3: {
                AdPreloader preloader = (AdPreloader) this.payload;
                preloader.errorCode = code;
                preloader.errorMessage = message;
                int loaded = ++preloader.loadedCount;
                int expected = preloader.expectedCount;
                if (loaded == expected || expected == 0 || preloader.flushOnLast) {
                    preloader.deliverAd();
                }
                return;
            }
            case 5: {
                AdPreloader preloader = (AdPreloader) this.payload;
                preloader.errorCode = code;
                preloader.errorMessage = message;
                int loaded = ++preloader.loadedCount;
                int expected = preloader.expectedCount;
                if (loaded == expected || expected == 0 || preloader.flushOnLast) {
                    preloader.deliverAd();
                }
                return;
            }
            case 6: {
                AdPreloader preloader = (AdPreloader) this.payload;
                preloader.errorCode = code;
                preloader.errorMessage = message;
                int loaded = ++preloader.loadedCount;
                int expected = preloader.expectedCount;
                if (loaded == expected || expected == 0 || preloader.flushOnLast) {
                    preloader.deliverAd();
                }
                return;
            }
            default: {
                RequestDispatcher dispatcher = (RequestDispatcher) this.payload;
                int count = ++dispatcher.reportCount;
                int expected = dispatcher.targetCount;
                // The dispatcher uses the same rule with reportCount, targetCount and timedOut.
                if (count == expected || expected == 0 || dispatcher.timedOut) {
                    dispatcher.dispatch();
                }
                return;
            }
        }
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        // A shown splash reports event 1 with the payload as ad source, then posts result 1.
        SplashListener2 splash = (SplashListener2) this.source;
        splash.adManager.reportEvent(splash.activity, splash.adId, (String) this.payload,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1, "");
        splash.adManager.postResult(splash.callback, 1);
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // Close removes the splash view, posts result 2, then removes the manager's content view
        // from its parent if one is set.
        AdRequestHelper.removeFromParent(ad.getSplashView());
        SplashListener2 splash = (SplashListener2) this.source;
        splash.adManager.postResult(splash.callback, 2);
        View contentView = splash.adManager.contentView;
        if (contentView != null) {
            AdRequestHelper.removeFromParent(contentView);
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        // Render success caches the splash under its code id in splashCache, with the same steps
        // and counting as the other preload types.
        AdPreloader preloader = (AdPreloader) this.payload;
        String codeId = ((AdSlot) this.source).getCodeId();
        preloader.loadedCount++;
        try {
            List cached = (List) ((HashMap) preloader.cache.splashCache).get(codeId);
            if (cached == null) {
                cached = new ArrayList<>();
            }
            if (ad != null) {
                cached.add(ad);
            }
            if (cached.size() > 0) {
                ((HashMap) preloader.cache.splashCache).put(codeId, cached);
            }
        } catch (Throwable ignored) {
        }
        preloader.deliverAd();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        // A click closes the splash the same way onSplashAdClose does, so result 2 is posted
        // before result 4. clickReported limits the click report and result 4 to the first click.
        AdRequestHelper.removeFromParent(ad.getSplashView());
        SplashListener2 splash = (SplashListener2) this.source;
        splash.adManager.postResult(splash.callback, 2);
        View contentView = splash.adManager.contentView;
        if (contentView != null) {
            AdRequestHelper.removeFromParent(contentView);
        }
        if (!splash.clickReported) {
            splash.clickReported = true;
            splash.adManager.reportEvent(splash.activity, splash.adId, (String) this.payload,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), 4, "");
            splash.adManager.postResult(splash.callback, 4);
        }
    }

    /**
     * Load and render failures both go to onLoadFailed with the SDK's code and message.
     */
    @Override
    public void onSplashLoadFail(CSJAdError error) {
        ((AdPreloader) this.payload).onLoadFailed(error.getCode(), error.getMsg());
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        ((AdPreloader) this.payload).onLoadFailed(error.getCode(), error.getMsg());
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A full-screen video load follows the same steps as a reward load, storing into
        // fullscreenCache; a null ad is counted but not stored.
        AdPreloader preloader = (AdPreloader) this.payload;
        String codeId = ((AdSlot) this.source).getCodeId();
        preloader.loadedCount++;
        try {
            List cached = (List) ((HashMap) preloader.cache.fullscreenCache).get(codeId);
            if (cached == null) {
                cached = new ArrayList<>();
            }
            if (ad != null) {
                cached.add(ad);
            }
            if (cached.size() > 0) {
                ((HashMap) preloader.cache.fullscreenCache).put(codeId, cached);
            }
        } catch (Throwable ignored) {
        }
        preloader.deliverAd();
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    @Override
    public Collection<String> keys() {
        // The wrapped cache's key collection is returned directly; put scans it to find
        // comparator-equal keys.
        return ((MemoryCache) this.payload).keys();
    }

    @Override
    public void onLoaded(String key, NativeExpressAdListener holder) {
        // For kind 10, reportCount rises and dispatch runs after every load, without checking
        // targetCount.
        RequestDispatcher dispatcher = (RequestDispatcher) this.payload;
        String adId = ((AdInfo) this.source).adId;
        dispatcher.reportCount++;
        try {
            // The new holder goes first and earlier entries follow, so the list is newest first.
            // With [A, B] stored, loading C stores [C, A, B].
            ArrayList entries = new ArrayList<>();
            entries.add(holder);
            // The key argument is not used; the AdInfo's adId is the map key.
            if (((HashMap) dispatcher.requestCache.expressCache).containsKey(adId)) {
                entries.addAll((List) ((HashMap) dispatcher.requestCache.expressCache).get(adId));
            }
            ((HashMap) dispatcher.requestCache.expressCache).put(adId, entries);
        } catch (Throwable ignored) {
        }
        dispatcher.dispatch();
    }

    @Override
    public Bitmap get(String key) {
        // Lookups go straight to the wrapped cache, so a key evicted by put as comparator-equal is
        // no longer found.
        return ((MemoryCache) this.payload).get(key);
    }

    @Override
    public void clear() {
        ((MemoryCache) this.payload).clear();
    }

    /**
     * Dislike selection destroys the banner, calls result(2) directly on the callback, then
     * reports event 2 with the selected value as message; position and enforce are ignored.
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ((ExpressAdListener) this.source).owner.destroyBanner();
        ((ExpressAdListener) this.source).callback.result(2);
        ExpressAdListener listener = (ExpressAdListener) this.source;
        listener.owner.reportEvent((Context) this.payload, listener.adId, listener.placementId,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), 2, "" + value);
    }

    @Override
    public void onAdLoaded() {
    }

    /**
     * Cancelling the dislike dialog destroys the banner but reports nothing and sends no result.
     */
    @Override
    public void onCancel() {
        ((ExpressAdListener) this.source).owner.destroyBanner();
    }

    @Override
    public void onError(MMAdError error) {
        // Both branches post result 3 with the SDK's external error code, or an empty code when
        // error is null. Kind 9 posts an AdResultTask directly, while other kinds go through
        // AdUtils.postAdCallback.
        switch (this.kind) {
            case 9: {
                String code = error != null ? error.externalErrorCode : "";
                TemplateAdLoader loader = (TemplateAdLoader) this.source;
                loader.adManager.handler.post(new AdResultTask(loader.callback, code, 3));
                // The report message comes from AdUtils.formatError with an empty fallback, and
                // the loader is then released with true.
                loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        loader.sceneId, 3, AdUtils.formatError(error, ""));
                loader.release(true);
                return;
            }
            default: {
                String code = error != null ? error.externalErrorCode : "";
                TemplateAdLoader banner = (TemplateAdLoader) this.source;
                AdUtils.postAdCallback(banner.callback, code, 3, banner.adManager.handler);
                banner.adManager.reportEvent(banner.activity, banner.positionId, banner.sdkName, banner.adKey,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        banner.sceneId, 3, AdUtils.formatError(error, ""));
                banner.release(true);
                return;
            }
        }
    }

    /**
     * onShow takes no action; shows are reported from onAdShow.
     */
    @Override
    public void onShow() {
    }
}
