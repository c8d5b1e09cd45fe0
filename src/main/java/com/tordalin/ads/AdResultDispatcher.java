/*
 * Receives load results from the mediation SDK and configuration JSON from a config request, and
 * routes each to the right loader or result callback. One class covers several roles, chosen by
 * the constructor and recorded in mode. Four untyped slots (target, callback, activity, container)
 * hold whatever that role needs and are cast back on each call. Feed, reward and full-screen
 * callbacks add loaded ads to a per-placement cache and decide when to post a follow-up task.
 * onResult parses config JSON and picks a loader from the placement type. The mode-0 instance
 * instead builds and tears down a full-screen overlay dialog.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.fc.feedad.CircularDotsView;
import com.fc.feedad.NativeAdItemView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance implements all four listener interfaces, but only the callbacks matching its mode
 * are expected to arrive, since every handler casts the slots to the types its own constructor
 * stored there.
 */
public final class AdResultDispatcher implements MMAdFeed.FeedAdListener, Gs.ConfigCallback, MMAdRewardVideo.RewardVideoAdListener, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
    /**
     * Shared instance used for the dialog role. It is volatile so the double-checked creation in
     * getInstance publishes a fully built object to other threads.
     */
    public static volatile AdResultDispatcher instance;

    /**
     * Lazily creates the shared instance with the no-argument constructor, so it always has mode
     * 0. The second null check inside the lock stops two racing threads from each creating one.
     */
    public static AdResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdResultDispatcher.class) {
                if (instance == null) {
                    instance = new AdResultDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Feed-ad success path (mode 1). Here callback holds the AdSession, activity holds the AdInfo
     * placement, and the batch is merged into the host's cache under the placement's adId.
     */
    @Override
    public void onFeedAdLoaded(List<MMFeedAd> feeds) {
        final AdSession session = (AdSession) this.callback;
        final AdInfo placement = (AdInfo) this.activity;
        final String adId = placement.adId;
        // Counts this report before anything else, so an exception while caching still counts
        // toward targetCount.
        session.reportCount++;
        if (feeds != null) {
            try {
                if (feeds.size() > 0) {
                    // Reuses the cached list for this adId when present, so repeated loads for one
                    // placement pile up in one list rather than replacing it.
                    List<MMFeedAd> feedList = session.host.feedAdCache.get(adId);
                    if (feedList == null) {
                        feedList = new ArrayList<>();
                    }
                    feedList.addAll(feeds);
                    // Scans only the new batch for a weight above zero. Once hasWeightedAd is set
                    // it is never cleared here, so a weighted ad from an earlier batch keeps it
                    // true.
                    Iterator<MMFeedAd> it = feeds.iterator();
                    while (it.hasNext()) {
                        MMFeedAd feedAd = it.next();
                        if (feedAd != null && AdUtils.parseLongSafe(feedAd.getWeight()) > 0L) {
                            session.hasWeightedAd = true;
                            break;
                        }
                    }
                    // The list is never empty at this point because the batch had at least one
                    // element, so a new list is always stored.
                    if (feedList.size() > 0) {
                        session.host.feedAdCache.put(adId, feedList);
                    }
                    // Sorting happens after the put and works in place on that same list, so the
                    // cache sees the weight order.
                    if (session.hasWeightedAd) {
                        Collections.sort(feedList, new WeightComparator(2));
                    }
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
        // With waitForAllLoads on and a weighted ad seen, the task waits until every expected
        // report is in, letting the final sort cover all ads. Otherwise every success posts at
        // once.
        if (AdConstantsHolder.constants.waitForAllLoads && session.hasWeightedAd) {
            int count = session.reportCount;
            int expected = session.targetCount;
            // Example: targetCount 3 posts only on the third report. A targetCount of 0 posts on
            // every report.
            if (count == expected || expected == 0) {
                session.mainHandler.post(new FeedLoadTask(session, 1));
            }
        } else {
            // Posted to the main handler, so the follow-up runs on that handler's thread rather
            // than the SDK callback thread.
            session.mainHandler.post(new FeedLoadTask(session, 1));
        }
    }

    /**
     * Feed-ad failure path. It records the error, counts it as a report, and posts the task only
     * once the last expected report arrives, when no count is set, or once the session has timed
     * out.
     */
    @Override
    public void onFeedAdLoadError(MMAdError err) {
        final AdSession session = (AdSession) this.callback;
        if (err != null) {
            // A null error leaves any earlier lastError in place.
            session.lastError = err;
        }
        int count = ++session.reportCount;
        int expected = session.targetCount;
        // The error side also posts when timedOut is set. This does not depend on waitForAllLoads,
        // so a timed-out session still gets its follow-up even if some loads never report.
        if (count == expected || expected == 0 || session.timedOut) {
            session.mainHandler.post(new FeedLoadTask(session, 1));
        }
        ((AdManager) this.target).handleAdError(err, (String) this.container);
    }

    /**
     * Config-request callback. The mode chooses the parser. Modes 2, 3 and 6 have their own
     * handlers, and every other mode, including 7, goes to handleBannerResponse.
     */
    @Override
    public void onResult(String json) {
        switch (this.mode) {
            case 2:
                processResponse(json);
                return;
            case 3:
                handleInterstitialCallback(json);
                return;
            case 6:
                handleResponseData(json);
                return;
            default:
                handleBannerResponse(json);
                return;
        }
    }

    /**
     * Config handling for AdManager4 (mode 2). An empty body fails at once with result 3 and
     * reports an event carrying the body. Otherwise it reads a status, a retry count and a tag id,
     * takes the next placement from adCache, and starts the loader for that placement's type.
     */
    private final void processResponse(final String json) {
        try {
            // TextUtils.isEmpty covers both null and "", so neither reaches the JSONObject
            // constructor.
            if (TextUtils.isEmpty(json)) {
                ((AdManager4) this.target).postResult((RetryingAdCallback) this.callback, 3);
                AdManager4 manager = (AdManager4) this.target;
                Activity activity = (Activity) this.activity;
                byte[] k1 = new byte[]{};
                byte[] k2 = new byte[]{};
                String key = AdUtils.xorDecode(k1, k2);
                String errMsg = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                manager.reportEvent(activity, "", "", "", key, "", 3, errMsg + json);
                return;
            }
            // Any malformed body throws here and lands in the catch, which also delivers result 3.
            JSONObject response = new JSONObject(json);
            int status = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            int retryCount = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            byte[] pi = new byte[]{};
            byte[] pj = new byte[]{};
            String primaryText = response.optString(AdUtils.xorDecode(pi, pj));
            byte[] nCode = new byte[]{};
            byte[] pCode = new byte[]{};
            String tagId = response.optString(AdUtils.xorDecode(nCode, pCode));
            AdManager4 manager = (AdManager4) this.target;
            byte[] tailK = new byte[]{};
            byte[] tailK2 = new byte[]{};
            String extraText = response.optString(AdUtils.xorDecode(tailK, tailK2));
            Objects.requireNonNull(manager);
            TextUtils.isEmpty(extraText);
            byte[] prK = new byte[]{};
            String altText = response.optString(AdUtils.xorDecode(prK, new byte[]{}));
            TextUtils.isEmpty(altText);
            TextUtils.isEmpty(!TextUtils.isEmpty(altText) ? altText : primaryText);
            // The retry count is stored before any placement is picked, so it updates even when
            // the response leads to a failure result.
            AdManager4.setRetryCount((AdManager4) this.target, retryCount);
            AdCache placementConfig = ((AdManager4) this.target).adCache;
            // nextItem draws from the manager's adCache. Its lastConfig is read below as the
            // config passed to the loaders.
            AdInfo placement = placementConfig.nextItem();
            // Both a nonzero status and an available placement are needed to load. Either one
            // missing goes to the failure branch.
            if (status != 0 && placement != null) {
                ActivityTracker appLifecycle = ActivityTracker.getInstance();
                boolean foreground = appLifecycle.foreground;
                String otherConfig = placementConfig.lastConfig;

                int style = placement.type;
                // Type 3 switches to the type-6 loader only when ads are allowed and the
                // placement's clickCount is exactly -1. Every other type-3 placement uses the
                // type-3 loader.
                if (style == 3) {
                    if (((AdManager4) this.target).isAdAllowed() && placement.clickCount == -1) {
                        ((AdManager4) this.target).loadAdForType6((Activity) this.activity, placement.adId, otherConfig, (RetryingAdCallback) this.callback, tagId, placement.closeCount, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    } else {
                        ((AdManager4) this.target).loadAdForType3((Activity) this.activity, placement.adId, otherConfig, (RetryingAdCallback) this.callback, tagId, placement.closeCount, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    }
                } else if (style == 6) {
                    ((AdManager4) this.target).loadAdForType6((Activity) this.activity, placement.adId, otherConfig, (RetryingAdCallback) this.callback, tagId, placement.closeCount, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                } else if (((AdManager4) this.target).isAdAllowed() && placement.showCount > 1 && placement.type == 8) {
                    // Before a multi-slot type-8 load, the previous top and bottom layers are
                    // detached and every earlier template ad is destroyed and cleared. Errors in
                    // this teardown are swallowed so the new layers are still built.
                    try {
                        AdManager4.removeFromParent(((AdManager4) this.target).topLayer);
                        AdManager4.removeFromParent(((AdManager4) this.target).bottomLayer);
                        ArrayList<MMTemplateAd> templates = ((AdManager4) this.target).templateAds;
                        int size = templates.size();
                        int idx = 0;
                        while (idx < size) {
                            MMTemplateAd next = templates.get(idx);
                            idx = idx + 1;
                            next.destroy();
                        }
                        ((AdManager4) this.target).templateAds.clear();
                    } catch (Throwable ignored) {
                        // ignore
                    }
                    // Assumes activity holds an Activity with a window. A failure here drops to
                    // the outer catch and yields result 3.
                    ViewGroup decor = (ViewGroup) ((Activity) this.activity).getWindow().getDecorView();
                    FrameLayout top = new FrameLayout((Activity) this.activity);
                    // Added without an index, the top layer goes last in the decor view's children
                    // and draws above the existing content.
                    decor.addView(top);
                    ((AdManager4) this.target).topLayer = top;
                    FrameLayout bottom = new FrameLayout((Activity) this.activity);
                    // Index 0 places the bottom layer first among the decor view's children,
                    // beneath the existing content.
                    decor.addView(bottom, 0);
                    ((AdManager4) this.target).bottomLayer = bottom;
                    // The overlay container from AdContainerHolder is anchored at the bottom and
                    // hosted in the new top layer.
                    ViewGroup container = AdContainerHolder.getInstance().showOverlay((Activity) this.activity, Gravity.BOTTOM, top);
                    // When ads are allowed and ActivityTracker reports the app is not in the
                    // foreground, both parents become the overlay container. Otherwise the top and
                    // bottom layers are used directly.
                    ViewGroup topParent = (((AdManager4) this.target).isAdAllowed() && !foreground) ? container : top;
                    ViewGroup bottomParent = (((AdManager4) this.target).isAdAllowed() && !foreground) ? container : bottom;
                    // Starts one template load per slot, passing the slot index, so showCount 3
                    // issues loads for indexes 0, 1 and 2.
                    for (int idx = 0; idx < placement.showCount; idx = idx + 1) {
                        ((AdManager4) this.target).loadTemplateAd((Activity) this.activity, topParent, bottomParent, idx, placement.adId, otherConfig, (RetryingAdCallback) this.callback, tagId, placement, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    }
                } else if (placement.type == 8) {
                    ((AdManager4) this.target).loadAdForType8(placement.closeCount, -1L, (Activity) this.activity, (ViewGroup) this.container, (RetryingAdCallback) this.callback, placement.adId, otherConfig, tagId, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                } else {
                    ((AdManager4) this.target).postResult((RetryingAdCallback) this.callback, 3);
                }
            } else {
                ((AdManager4) this.target).postResult((RetryingAdCallback) this.callback, 3);
                // Reached after result 3 is posted. A nonzero status here means no placement was
                // left, and that is reported as an event. A zero status ends silently.
                if (status != 0) {
                    AdManager4 controller = (AdManager4) this.target;
                    Activity activity = (Activity) this.activity;
                    byte[] n2Key = new byte[]{};
                    byte[] n2K = new byte[]{};
                    String eventKey = AdUtils.xorDecode(n2Key, n2K);
                    byte[] fKey = new byte[]{};
                    byte[] fKey2 = new byte[]{};
                    controller.reportEvent(activity, "", "", "", eventKey, tagId, 3, AdUtils.xorDecode(fKey, fKey2));
                    return;
                }
            }
        } catch (Throwable e) {
            ((AdManager4) this.target).postResult((RetryingAdCallback) this.callback, 3);
            // Outside debugMode the event detail stays empty. In debugMode it carries the stack
            // trace, or the raw JSON when parsing failed.
            String detail = "";
            if (((AdManager4) this.target).debugMode) {
                detail = AppUtils.getStackTraceString(e);
                if (e instanceof JSONException) {
                    detail = json;
                }
            }
            ((AdManager4) this.target).reportEvent((Activity) this.activity, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, detail);
        }
    }

    /**
     * Config handling for AdLoader (mode 7 and any mode without its own case). It loads a native
     * ad when the response is enabled and carries a config string. Every other outcome posts a
     * CallbackRunnable with result 3 to the loader's main handler.
     */
    private final void handleBannerResponse(String jsonString) {
        try {
            // Failure is posted rather than called directly, so the callback runs on the loader's
            // handler thread.
            if (TextUtils.isEmpty(jsonString)) {
                AdLoader adLoader = (AdLoader) this.target;
                AdCallback callbackWrapper = (AdCallback) this.callback;
                ((Handler) adLoader.mainHandler).post(new CallbackRunnable(callbackWrapper, 3, 0));
                return;
            }
            // Only the enabled flag, a screen id and the config string shape the result. The two
            // other integer reads have no effect.
            JSONObject response = new JSONObject(jsonString);
            int configEnabled = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String screenId = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String config = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // Example: enabled 1 with an empty config still fails, and so does enabled 0 with any
            // config.
            if (configEnabled == 0 || TextUtils.isEmpty(config)) {
                AdLoader adLoader = (AdLoader) this.target;
                AdCallback callbackWrapper = (AdCallback) this.callback;
                ((Handler) adLoader.mainHandler).post(new CallbackRunnable(callbackWrapper, 3, 0));
            } else {
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                ((AdLoader) this.target).loadNativeAd((Activity) this.activity, config, screenId, (ViewGroup) this.container, (AdCallback) this.callback);
            }
        } catch (Throwable e) {
            ((Handler) ((AdLoader) this.target).mainHandler).post(new CallbackRunnable((AdCallback) this.callback, 3, 0));
        }
    }

    /**
     * Config handling for AdRequestHelper (mode 6). It stores a retry count, refreshes rewardCache
     * from the item config, picks a placement, and either loads a banner or fetches a second
     * config for the other types. Unlike the other modes, result 3 is delivered by calling the
     * callback directly on the current thread.
     */
    private final void handleResponseData(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) {
                ((AdCallback) this.callback).result(3);
            } else {
                JSONObject response = new JSONObject("" + jsonString);
                int configEnabled = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                ((AdRequestHelper) this.target).retryCount = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
                // The item config may be replaced below by a value that findConfigValue finds in
                // the cached text for the pair key.
                String itemsConfig = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String configPairs = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String keyedConfig = TextUtils.isEmpty(configPairs) && !TextUtils.isEmpty("") && ""
                        .contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))
                        ? "" : configPairs;
                // A non-empty lookup result takes priority over the response's own item config.
                String found = AdRequestHelper.findConfigValue((AdRequestHelper) this.target, AdUtils.cachedText, keyedConfig);
                if (!TextUtils.isEmpty(found)) {
                    itemsConfig = found;
                }
                // Turns a null result from the lookup chain into "", so later string use cannot
                // hit null.
                if (TextUtils.isEmpty(itemsConfig)) {
                    itemsConfig = "";
                }
                // An empty config skips parsing, so rewardCache keeps what it parsed earlier and
                // nextItem may still return an older placement.
                if (!TextUtils.isEmpty(itemsConfig)) {
                    ((AdRequestHelper) this.target).rewardCache.parseConfig(itemsConfig, "");
                }

                AdInfo placement = ((AdRequestHelper) this.target).rewardCache.nextItem();
                // Loading goes ahead only when the response is enabled and a placement exists.
                // Otherwise it fails with result 3.
                if (configEnabled != 0 && placement != null) {
                    int type = placement.type;
                    // Types 2, 3, 4, 5 and 8 share one throttle key with a 30-second window. When
                    // the throttle refuses, the next placement in the cache is tried instead.
                    if ((type == 2 || type == 3 || type == 8 || type == 5 || type == 4)
                            && !RequestThrottle.tryAcquire(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 30000L)) {
                        // The replacement placement is used without a second throttle check,
                        // whatever its type.
                        placement = ((AdRequestHelper) this.target).rewardCache.nextItem();
                        if (placement == null) {
                            ((AdCallback) this.callback).result(3);
                            return;
                        }
                    }
                    ((AdRequestHelper) this.target).destroyBanner();
                    // Type 0 first sets the scale percent from the placement's clickCount, then
                    // loads a banner into the container.
                    if (placement.type == 0) {
                        AdUtils.updateScalePercent((Activity) this.activity, placement.clickCount);
                        ((AdRequestHelper) this.target).loadBanner((Activity) this.activity, placement.adId, itemsConfig, (ViewGroup) this.container, (AdCallback) this.callback);
                    } else if (placement.type == 2 || placement.type == 3 || placement.type == 8 || placement.type == 5 || placement.type == 4) {
                        // The other throttled types do not load directly. They fetch the KEY_BETA
                        // config first, and AdLoader2 continues with a key built from adId, a
                        // separator and the type.
                        AdRequestHelper helper = (AdRequestHelper) this.target;
                        Activity activity = (Activity) this.activity;
                        AdCallback callback = (AdCallback) this.callback;
                        String keyWithSlash = placement.adId + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + placement.type;
                        String otherKey = AdRequestHelper.KEY_BETA;
                        helper.fetchOtherConfig(activity, otherKey, new AdLoader2(helper, callback, keyWithSlash, otherKey, activity));
                    }
                } else {
                    ((AdCallback) this.callback).result(3);
                }
            }
        } catch (Throwable e) {
            ((AdCallback) this.callback).result(3);
        }
    }

    /**
     * Config handling for AdConfig2 (mode 3). It updates the reportAll flag, always re-parses the
     * interstitial state, and starts a loader for the placement's type. Every failure posts a
     * CallbackRunnable with result 3 and flag 1.
     */
    private final void handleInterstitialCallback(String jsonStr) {
        try {
            // The empty-body failure uses flag 1, unlike the banner path's 0.
            if (TextUtils.isEmpty(jsonStr)) {
                ((AdConfig2) this.target).mainHandler.post(new CallbackRunnable((AdCallback) this.callback, 3, 1));
            } else {
                JSONObject response = new JSONObject("" + jsonStr);
                int configEnabled = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
                // The current reportAll is the default, so a missing key keeps the old value. Only
                // an explicit 1 turns the flag on, and any other present value turns it off.
                boolean reportFlag = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), ((AdConfig2) this.target).reportAll ? 1 : 0) == 1;
                ((AdConfig2) this.target).reportAll = reportFlag;
                String itemsConfig = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String configPairs = response.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String keyedConfig = TextUtils.isEmpty(configPairs) && !TextUtils.isEmpty("") && ""
                        .contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))
                        ? "" : configPairs;
                // A non-empty value from lookupValue in the cached JSON overrides the response's
                // item config.
                String found = AdConfig2.lookupValue((AdConfig2) this.target, AdUtils.cachedJson, keyedConfig);
                if (!TextUtils.isEmpty(found)) {
                    itemsConfig = found;
                }
                // Unlike mode 6, parseConfig runs even for an empty config.
                String finalConfig = TextUtils.isEmpty(itemsConfig) ? "" : itemsConfig;
                ((AdConfig2) this.target).interstitialState.parseConfig(finalConfig, "");
                // lastConfig read below comes from the same interstitial state after this parse.
                AdInfo placement = ((AdConfig2) this.target).interstitialState.nextItem();
                if (configEnabled != 0 && placement != null) {
                    AdConfig2 owner = (AdConfig2) this.target;
                    String placementConfig = owner.interstitialState.lastConfig;
                    int type = placement.type;
                    // Type 0 is a banner. The slot's own Context wins when it is an Activity, so
                    // the banner is built for the activity that hosts the container.
                    if (type == 0) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        ViewGroup slot = (ViewGroup) this.container;
                        AdCallback cb = (AdCallback) this.callback;
                        if (slot.getContext() instanceof Activity) {
                            act = (Activity) slot.getContext();
                        }
                        (owner.bannerView = new UnifiedBannerView(act, adId,
                                new UnifiedBannerListener(owner, act, adId, cb, slot))).setRefresh(0);
                        // The banner is stored on the owner before loading, with refresh set to 0,
                        // so the owner can later reach and destroy it.
                        owner.bannerView.loadAD();
                    } else if (type == 1) {
                        // Type 1 sets the native item base height from clickCount before loading a
                        // unified native ad. Types 8 and 3 pass a percent from percentFor instead
                        // and differ only in the express or unified loader and the last delegate
                        // flag.
                        NativeAdItemView.setBaseHeight((Activity) this.activity, placement.clickCount);
                        AdConfig2 adConfig = (AdConfig2) this.target;
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        ViewGroup slot = (ViewGroup) this.container;
                        AdCallback cb = (AdCallback) this.callback;
                        AdLoaderFactory.getInstance().loadNativeUnified(act, placementConfig, new AdLoader(adConfig, act, adId, cb, slot));
                    } else if (type == 8) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        // percentFor takes the type and the placement's closeCount, so one
                        // closeCount can give different percents for types 8 and 3.
                        int percent = owner.percentFor(type, placement.closeCount);
                        AdCallback cb = (AdCallback) this.callback;
                        AdLoaderFactory.getInstance().loadNativeExpress(act, placementConfig, new AdCallbackDelegate(owner, act, adId, cb, percent, 0));
                    } else if (type == 3) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        int percent = owner.percentFor(type, placement.closeCount);
                        AdCallback cb = (AdCallback) this.callback;
                        AdLoaderFactory.getInstance().loadNativeUnified(act, placementConfig, new AdCallbackDelegate(owner, act, adId, cb, percent, 1));
                    } else if (type == 2) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        AdCallback cb = (AdCallback) this.callback;
                        // Types 2 and 5 close any open interstitial and destroy existing ads
                        // before loading a new interstitial. The last AdRequestContext argument, 3
                        // or 0, tells the two apart.
                        owner.closeInterstitial();
                        owner.destroyAds();
                        AdLoaderFactory.getInstance().loadInterstitial(act, placementConfig, new AdRequestContext(act, cb, owner, adId, 3));
                    } else if (type == 4) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        AdCallback cb = (AdCallback) this.callback;
                        // Reward video (type 4) gets context code 2 and, unlike the interstitial
                        // types, leaves existing ads in place.
                        AdLoaderFactory.getInstance().loadRewardVideo(act, placementConfig, new AdRequestContext(act, cb, owner, adId, 2));
                    } else if (type == 5) {
                        Activity act = (Activity) this.activity;
                        String adId = placement.adId;
                        AdCallback cb = (AdCallback) this.callback;
                        owner.closeInterstitial();
                        owner.destroyAds();
                        AdLoaderFactory.getInstance().loadInterstitial(act, placementConfig, new AdRequestContext(act, cb, owner, adId, 0));
                    } else {
                        // An unknown type posts failure without touching the banner, while the
                        // disabled or no-placement branch below destroys the banner first.
                        owner.mainHandler.post(new CallbackRunnable((AdCallback) this.callback, 3, 1));
                    }
                } else {
                    ((AdConfig2) this.target).destroyBanner();
                    ((AdConfig2) this.target).mainHandler.post(new CallbackRunnable((AdCallback) this.callback, 3, 1));
                }
            }
        } catch (Throwable e) {
            // Fallback for any exception, including a container or activity of the wrong type. The
            // failure is posted through AdUtils with result 3.
            AdUtils.postSimpleCallback((AdCallback) this.callback, 3, ((AdConfig2) this.target).mainHandler);
        }
    }

    /**
     * Reward-video success path (mode 4). It follows the feed path but adds one ad at a time,
     * sorts with comparator argument 6, and posts RewardLoadTask with argument 0.
     */
    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        final AdLoadState session = (AdLoadState) this.callback;
        final AdInfo placement = (AdInfo) this.activity;
        final String adId = placement.adId;
        // Counted first, as in the feed path, so a caching failure still advances the report
        // count.
        session.reportCount++;
        if (ad != null) {
            try {
                List<MMRewardVideoAd> adList = session.host.rewardAdCache.get(adId);
                if (adList == null) {
                    adList = new ArrayList<>();
                }
                adList.add(ad);
                if (adList.size() > 0) {
                    session.host.rewardAdCache.put(adId, adList);
                }
                // Only this single ad's weight is checked. An earlier weighted report keeps
                // hasWeightedAd true.
                if (AdUtils.parseLongSafe(ad.getWeight()) > 0L) {
                    session.hasWeightedAd = true;
                }
                // Sorting in place keeps the cached list, already put back, in weight order.
                if (session.hasWeightedAd) {
                    Collections.sort(adList, new WeightComparator(6));
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
        // Same gating as the feed path. With waitForAllLoads and a weighted ad, the task is posted
        // only on the final expected report or when no count is set.
        if (AdConstantsHolder.constants.waitForAllLoads && session.hasWeightedAd) {
            int count = session.reportCount;
            int expected = session.targetCount;
            if (count == expected || expected == 0) {
                session.mainHandler.post(new RewardLoadTask(session, 0));
            }
        } else {
            session.mainHandler.post(new RewardLoadTask(session, 0));
        }
    }

    /**
     * Reward-video failure path. It keeps the last non-null error and posts the task on the final
     * report, on a zero target, or after a timeout, then passes the error and source string to the
     * manager.
     */
    @Override
    public void onRewardVideoAdLoadError(MMAdError err) {
        final AdLoadState session = (AdLoadState) this.callback;
        if (err != null) {
            session.lastError = err;
        }
        int count = ++session.reportCount;
        int expected = session.targetCount;
        // Example: targetCount 2 and the first report is this error. Nothing is posted unless
        // timedOut is already set.
        if (count == expected || expected == 0 || session.timedOut) {
            session.mainHandler.post(new RewardLoadTask(session, 0));
        }
        ((AdManager) this.target).handleAdError(err, (String) this.container);
    }

    /**
     * Full-screen interstitial success path (mode 5). It caches per adId, sorts with comparator
     * argument 4, and posts AdDispatchTask with argument 1 through the request's own handler
     * field.
     */
    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        final FullScreenAdRequest request = (FullScreenAdRequest) this.callback;
        final AdInfo placement = (AdInfo) this.activity;
        final String adId = placement.adId;
        request.reportCount++;
        if (ad != null) {
            try {
                List<MMFullScreenInterstitialAd> adList = request.host.interstitialAdCache.get(adId);
                if (adList == null) {
                    adList = new ArrayList<>();
                }
                adList.add(ad);
                if (adList.size() > 0) {
                    request.host.interstitialAdCache.put(adId, adList);
                }
                // A single weighted ad marks the whole request as weighted, and that stays set for
                // its later reports.
                if (AdUtils.parseLongSafe(ad.getWeight()) > 0L) {
                    request.hasWeightedAd = true;
                }
                if (request.hasWeightedAd) {
                    Collections.sort(adList, new WeightComparator(4));
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
        // With waitForAllLoads on and weighting seen, the request waits for all expected reports
        // before dispatching.
        if (AdConstantsHolder.constants.waitForAllLoads && request.hasWeightedAd) {
            int count = request.reportCount;
            int expected = request.targetCount;
            if (count == expected || expected == 0) {
                request.handler.post(new AdDispatchTask(request, 1));
            }
        } else {
            request.handler.post(new AdDispatchTask(request, 1));
        }
    }

    /**
     * Full-screen failure path. It uses the same counting and timeout rule as the other two ad
     * types, then forwards the error with the source string held in container.
     */
    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError err) {
        final FullScreenAdRequest request = (FullScreenAdRequest) this.callback;
        if (err != null) {
            request.lastError = err;
        }
        int count = ++request.reportCount;
        int expected = request.targetCount;
        // reportCount counts successes and failures together, so a mix of both still reaches
        // targetCount.
        if (count == expected || expected == 0 || request.timedOut) {
            request.handler.post(new AdDispatchTask(request, 1));
        }
        ((AdManager) this.target).handleAdError(err, (String) this.container);
    }

    /**
     * Detaches a view from its parent when that parent is a ViewGroup. A null view, a missing
     * parent and any exception all leave it unchanged.
     */
    public static void removeFromParent(ViewGroup container) {
        if (container != null) {
            try {
                ViewParent parent = container.getParent();
                if (parent != null) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(container);
                    }
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /**
     * Builds the mode-0 overlay dialog and reuses the generic slots for it: callback becomes the
     * overlay, activity the top popup, container the info text, and target the pending reveal
     * task. Any exception abandons the rest, and slots set before the failure keep their new
     * values.
     */
    public void showDialog(Activity host, View.OnClickListener closeListener, View.OnClickListener dismissListener) {
        try {
            // A dialog left from an earlier call is hidden and detached first, so repeated calls
            // do not stack overlays.
            FrameLayout dialogView = (FrameLayout) this.callback;
            if (dialogView != null) {
                dialogView.setVisibility(View.GONE);
                removeFromParent((FrameLayout) this.callback);
            }
            // dpToPx gives the general padding. The 50dp top margin is rounded by adding 0.5
            // before truncating: at density 2.75, 137.5 + 0.5 gives 138 px.
            int padding = AdUtils.dpToPx(host, 10.0f);
            int topMargin = (int) (50.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            FrameLayout overlay = new FrameLayout(host);
            String color = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            overlay.setBackgroundColor(Color.parseColor(color));
            ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap anywhere on the full-screen overlay goes to dismissListener, unless a child
            // view consumes the click.
            overlay.setOnClickListener(dismissListener);
            // Stored before the overlay is attached, so dismissDialog can reach it even if a later
            // step throws.
            this.callback = overlay;
            View rootView = host.getWindow().getDecorView();
            // Attaches to the decor view so the overlay covers the whole window. addContentView is
            // the fallback when the decor view is not a ViewGroup.
            if (rootView != null && rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(overlay, overlayParams);
            } else {
                host.addContentView(overlay, overlayParams);
            }
            LinearLayout popupContainer = new LinearLayout(host);
            this.activity = popupContainer;
            popupContainer.setOrientation(LinearLayout.VERTICAL);
            popupContainer.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupContainer.setPadding(padding, 0, padding, padding);
            popupParams.topMargin = topMargin;
            // The popup with the dots and title sits at the top centre, below the 50dp margin,
            // apart from the centred inner panel.
            popupParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            popupContainer.setLayoutParams(popupParams);
            overlay.addView(popupContainer);
            CircularDotsView popupDotsView = new CircularDotsView(host);
            int popupDotSize = (int) (30.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            popupContainer.addView(popupDotsView, new ViewGroup.LayoutParams(popupDotSize, popupDotSize));
            TextView titleText = new TextView(host);
            byte[] t1 = new byte[]{};
            byte[] t2 = new byte[]{};
            titleText.setText(AdUtils.xorDecode(t1, t2));
            titleText.setTextColor(Color.WHITE);
            titleText.setTextSize(18.0f);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            popupContainer.addView(titleText, titleParams);

            LinearLayout innerLayout = new LinearLayout(host);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            innerLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            innerLayout.setPadding(padding, 0, padding, padding);
            innerParams.gravity = Gravity.CENTER;
            innerLayout.setLayoutParams(innerParams);
            innerLayout.setBackgroundColor(Color.WHITE);
            overlay.addView(innerLayout);

            TextView closeText = new TextView(host);
            closeText.setPaintFlags(closeText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            byte[] cl1 = new byte[]{};
            byte[] cl2 = new byte[]{};
            closeText.setText(AdUtils.xorDecode(cl1, cl2));
            closeText.setTextColor(Color.GRAY);
            closeText.setTextSize(12.0f);
            int paddingSmall = (int) (5.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            closeText.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.TOP | Gravity.LEFT;
            closeParams.topMargin = (int) (5.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            closeParams.leftMargin = (int) (5.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            innerLayout.addView(closeText, closeParams);

            // The underlined close text gets its own ClickHandler for the host, separate from both
            // listeners passed in.
            closeText.setOnClickListener(new ClickHandler(host));

            CircularDotsView innerDotsView = new CircularDotsView(host);
            int innerDotSize = (int) (30.0f * host.getResources().getDisplayMetrics().density + 0.5f);
            innerLayout.addView(innerDotsView, new ViewGroup.LayoutParams(innerDotSize, innerDotSize));

            TextView infoText = new TextView(host);
            byte[] in1 = new byte[]{};
            byte[] in2 = new byte[]{};
            infoText.setText(AdUtils.xorDecode(in1, in2));
            infoText.setTextColor(Color.BLACK);
            infoText.setTextSize(18.0f);
            // The info text is kept in container so code holding this instance can reach it after
            // the dialog is built.
            this.container = infoText;
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            infoParams.gravity = Gravity.CENTER;
            innerLayout.addView(infoText, infoParams);

            LinearLayout btnContainer = new LinearLayout(host);
            btnContainer.setOrientation(LinearLayout.VERTICAL);
            btnContainer.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams btnContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            innerLayout.addView(btnContainer, btnContainerParams);

            TextView watchBtn = new TextView(host);
            GradientDrawable gradDrawable = createRoundedDrawable(host);
            watchBtn.setBackground(gradDrawable);
            byte[] w1 = new byte[]{};
            byte[] w2 = new byte[]{};
            watchBtn.setText(AdUtils.xorDecode(w1, w2));
            watchBtn.setTextColor(Color.WHITE);
            // The main button runs closeListener, not dismissListener.
            watchBtn.setOnClickListener(closeListener);
            watchBtn.setTextSize(16.0f);
            watchBtn.setPadding(padding, paddingSmall, padding, paddingSmall);
            // The container's params are adjusted after it was added; the button itself uses plain params
            btnContainerParams.gravity = Gravity.CENTER;
            btnContainerParams.topMargin = padding;
            btnContainer.addView(watchBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The inner panel stays hidden until the delayed task reveals it
            innerLayout.setVisibility(View.INVISIBLE);
            // Any reveal task from an earlier call is cancelled before the new one is posted, so
            // only the latest task is pending.
            TaskRunnable prevRunnable = (TaskRunnable) this.target;
            if (prevRunnable != null) {
                ((FrameLayout) this.callback).removeCallbacks(prevRunnable);
            }
            // After 5000 ms the new TaskRunnable receives this instance and the hidden inner
            // panel. It is kept in target so dismissDialog can cancel it.
            TaskRunnable newRunnable = new TaskRunnable(this, innerLayout);
            this.target = newRunnable;
            ((FrameLayout) this.callback).postDelayed(newRunnable, 5000L);

            TextView tipText = new TextView(host);
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            byte[] tp1 = new byte[]{};
            byte[] tp2 = new byte[]{};
            tipText.setText(AdUtils.xorDecode(tp1, tp2));
            tipText.setTextColor(Color.GRAY);
            tipText.setTextSize(10.0f);
            btnContainer.addView(tipText, tipParams);

            if (!TextUtils.isEmpty("") || !TextUtils.isEmpty("")) {
                LinearLayout infoPanel = new LinearLayout(host);
                infoPanel.setOrientation(LinearLayout.VERTICAL);
                infoPanel.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams infoPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                infoPanelParams.topMargin = padding;
                innerLayout.addView(infoPanel, infoPanelParams);

                if (!TextUtils.isEmpty("")) {
                    TextView advertTitle = new TextView(host);
                    byte[] ad1 = new byte[]{};
                    byte[] ad2 = new byte[]{};
                    advertTitle.setText(AdUtils.xorDecode(ad1, ad2).concat(""));
                    advertTitle.setTextColor(Color.BLACK);
                    advertTitle.setTextSize(12.0f);
                    advertTitle.setSingleLine(false);
                    infoPanel.addView(advertTitle);
                }

                if (!TextUtils.isEmpty("")) {
                    TextView advertText = new TextView(host);
                    advertText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}).concat(""));
                    advertText.setSingleLine(false);
                    advertText.setTextColor(Color.BLACK);
                    advertText.setTextSize(12.0f);
                    LinearLayout.LayoutParams advertTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    advertTextParams.topMargin = paddingSmall;
                    infoPanel.addView(advertText, advertTextParams);
                }
            }

            // The notes text is the last child of the inner panel, below the button group.
            TextView notesText = new TextView(host);
            LinearLayout.LayoutParams notesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            notesParams.topMargin = paddingSmall;
            byte[] na1 = new byte[]{};
            byte[] na2 = new byte[]{};
            notesText.setText(AdUtils.xorDecode(na1, na2));
            notesText.setTextColor(Color.BLACK);
            notesText.setTextSize(10.0f);
            innerLayout.addView(notesText, notesParams);
        } catch (Throwable ignored) {
            // ignore
        }
    }

    /**
     * Hides and detaches the current overlay and cancels its pending reveal task. It does nothing
     * when no dialog was built, and swallows any error.
     */
    public void dismissDialog() {
        try {
            // The overlay is hidden before it is detached, then the reveal is cancelled so the
            // task cannot act on a panel that is gone.
            if (this.callback != null) {
                ((FrameLayout) this.callback).setVisibility(View.GONE);
                removeFromParent((FrameLayout) this.callback);
                ((FrameLayout) this.callback).removeCallbacks((TaskRunnable) this.target);
            }
        } catch (Throwable ignored) {
            // ignore
        }
    }

    /**
     * Builds the button background: a solid fill with a 1dp stroke and a 5dp corner radius, both
     * colours parsed from decoded strings. Color.parseColor throws on an invalid string, and
     * nothing here catches it, so the caller's catch must.
     */
    public static GradientDrawable createRoundedDrawable(Activity host) {
        int strokeWidth = AdUtils.dpToPx(host, 1.0f);
        // Rounded by adding 0.5 then truncating: at density 3, 15 + 0.5 gives 15 px.
        int cornerRadius = (int) (5.0f * host.getResources().getDisplayMetrics().density + 0.5f);
        byte[] c1 = new byte[]{};
        byte[] c2 = new byte[]{};
        String strokeColor = AdUtils.xorDecode(c1, c2);
        int strokeInt = Color.parseColor(strokeColor);
        byte[] f1 = new byte[]{};
        byte[] f2 = new byte[]{};
        String fillColor = AdUtils.xorDecode(f1, f2);
        int fillInt = Color.parseColor(fillColor);
        // DrawableUtils supplies the fill, and corner and stroke are set on top of it.
        GradientDrawable drawable = DrawableUtils.createSolidDrawable(fillInt);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeInt);
        return drawable;
    }

    /** Which callback path this instance serves: 0 dialog/singleton, 1 feed ads, 2 AdManager4 config, 3 AdConfig2 config, 4 reward video, 5 full-screen interstitial, 6 AdRequestHelper config, 7 AdLoader config. */
    public final int mode;
    /**
     * These four slots hold different types per mode. Modes 1, 4 and 5 store the AdManager, the
     * session or request, the AdInfo placement and the source string. Modes 2, 3, 6 and 7 store
     * the owner, the callback, the Activity and the ViewGroup. Mode 0 fills them in showDialog.
     */
    public Object target;
    public Object callback;
    public Object activity;
    public Object container;

    /**
     * Used by getInstance. Mode 0 leaves every slot null until showDialog fills them.
     */
    public AdResultDispatcher() {
        this.mode = 0;
    }

    /**
     * Mode 7: AdLoader config handling, which onResult sends to handleBannerResponse.
     */
    public AdResultDispatcher(AdLoader adLoader, AdCallback cb, Activity act, ViewGroup container) {
        this.mode = 7;
        this.target = adLoader;
        this.callback = cb;
        this.activity = act;
        this.container = container;
    }

    /**
     * Mode 5: full-screen interstitial load callbacks for one placement key and its request.
     */
    public AdResultDispatcher(AdManager adManager, FullScreenAdRequest request, AdInfo key, String source) {
        this.mode = 5;
        this.target = adManager;
        this.callback = request;
        this.activity = key;
        this.container = source;
    }

    /**
     * Mode 4: reward-video load callbacks. The controller is read back as the AdLoadState session.
     */
    public AdResultDispatcher(AdManager adManager, AdLoadState controller, AdInfo key, String source) {
        this.mode = 4;
        this.target = adManager;
        this.callback = controller;
        this.activity = key;
        this.container = source;
    }

    /**
     * Mode 1: feed-ad load callbacks, sharing one AdSession across reports.
     */
    public AdResultDispatcher(AdManager adManager, AdSession session, AdInfo key, String source) {
        this.mode = 1;
        this.target = adManager;
        this.callback = session;
        this.activity = key;
        this.container = source;
    }

    /**
     * Mode 6: AdRequestHelper config handling through handleResponseData.
     */
    public AdResultDispatcher(AdRequestHelper helper, AdCallback cb, Activity act, ViewGroup container) {
        this.mode = 6;
        this.target = helper;
        this.callback = cb;
        this.activity = act;
        this.container = container;
    }

    /**
     * Mode 3: AdConfig2 config handling through handleInterstitialCallback.
     */
    public AdResultDispatcher(AdConfig2 config, AdCallback cb, Activity act, ViewGroup container) {
        this.mode = 3;
        this.target = config;
        this.callback = cb;
        this.activity = act;
        this.container = container;
    }

    /**
     * Mode 2: AdManager4 config handling through processResponse. The callback is kept as a
     * RetryingAdCallback for postResult and the loaders.
     */
    public AdResultDispatcher(AdManager4 manager, RetryingAdCallback cb, Activity act, ViewGroup container) {
        this.mode = 2;
        this.target = manager;
        this.callback = cb;
        this.activity = act;
        this.container = container;
    }
}
