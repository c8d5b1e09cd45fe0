/*
 * Loads ads through the ad SDK in several formats, and turns the answer to a config request into
 * the right load call. The singleton, built with the no-argument constructor, keeps one HashMap
 * per format from ad position id to a list of ads. Its synchronized load methods parse a config
 * string into an AdCache, skip positions that already hold cached ads, arm a timeout on a
 * RequestDispatcher and start one SDK request for each remaining position. The other two
 * constructors build one-shot instances: the same five fields then carry a request's helper,
 * callbacks, activity and config text, and onResult reads the returned JSON according to kind. In
 * kind 1 the chosen item's type selects a load method, and those calls always go through
 * getInstance().
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * As a ConfigCallback, onResult receives the raw config text. The meaning of every Object field
 * below depends on which constructor set kind.
 */
public final class AdLoaderFactory implements Gs.ConfigCallback {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile AdLoaderFactory instance;
    // 0: shared ad cache; 1 and 2: pending config request, fields then hold the request's state
    public final int kind;
    /**
     * For kind 0 these five fields are HashMaps from ad position id to a List of ads; the load
     * methods below treat a non-empty list as a cache hit. For kinds 1 and 2 the fields hold the
     * unrelated request objects shown in the last two constructors, so each cast must match kind.
     */
    public final Object nativeCache;
    public final Object splashCache;
    public final Object expressCache;
    public final Object interstitialCache;
    public final Object rewardCache;

    /**
     * Kind 0 is the shared cache instance, reached through getInstance. The other constructors set
     * kind 1 or 2.
     */
    public AdLoaderFactory() {
        this.kind = 0;
        splashCache = new HashMap<>();
        expressCache = new HashMap<>();
        interstitialCache = new HashMap<>();
        rewardCache = new HashMap<>();
        nativeCache = new HashMap<>();
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, made under
     * the class lock, stops two racing threads from each creating a cache set.
     */
    public static AdLoaderFactory getInstance() {
        if (instance == null) {
            synchronized (AdLoaderFactory.class) {
                if (instance == null) {
                    instance = new AdLoaderFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(String raw) {
        // Kind 1 goes to case 1. Every other kind, including 2, goes to default, which casts the
        // fields as the kind 2 constructor assigned them.
        switch (this.kind) {
            default:
                // Any throwable in this branch, such as a JSONException from malformed text or a
                // failed cast, ends in helper.postResult(callback, 3), so the caller always gets
                // exactly one result.
                try {
                    // Empty text fails at once with result code 3. Here the callback is called
                    // directly on the current thread, while the later failure paths go through
                    // helper.postResult.
                    if (TextUtils.isEmpty(raw)) {
                        ((AdCallback) this.splashCache).result(3);
                        return;
                    }
                    String json = "" + raw;
                    JSONObject root = new JSONObject(json);
                    // A configEnabled of zero means no ad is loaded, even when an item is
                    // available.
                    int configEnabled = root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

                    String itemsConfig = root.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    String configPairs = root.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

                    String defaultConfig = (String) this.expressCache;
                    // When the response has no pairs text, the default config passed to the
                    // constructor is used in its place, but only if it contains the marker string
                    // tested here.
                    if (TextUtils.isEmpty(configPairs) && !TextUtils.isEmpty(defaultConfig)
                            && defaultConfig.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                        configPairs = defaultConfig;
                    }

                    // A value found by findConfigValue, for the cached text and the current pairs,
                    // overrides itemsConfig from the response. If both are empty, the default
                    // config is the last fallback.
                    String cachedConfig = AdRequestHelper.findConfigValue((AdRequestHelper) this.nativeCache, AdUtils.cachedText, configPairs);
                    if (!TextUtils.isEmpty(cachedConfig)) {
                        itemsConfig = cachedConfig;
                    }
                    if (TextUtils.isEmpty(itemsConfig)) {
                        itemsConfig = defaultConfig;
                    }
                    // When the marker is missing from itemsConfig, the marker and "10" are
                    // appended to it. An empty itemsConfig is left empty.
                    if (!TextUtils.isEmpty(itemsConfig) && !itemsConfig.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                        itemsConfig = itemsConfig + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + "10";
                    }

                    AdRequestHelper helper = (AdRequestHelper) this.nativeCache;
                    AdCache cache = helper.drawCache;
                    // The placement string picks the cache: feedCache when it equals the decoded
                    // key, otherwise drawCache. The chosen cache is reparsed from itemsConfig on
                    // every call.
                    if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals((String) this.interstitialCache)) {
                        cache = helper.feedCache;
                    }
                    cache.parseConfig(itemsConfig, "");
                    // nextItem returns null when the parsed config yields nothing to use. That
                    // case joins the disabled case in the else branch.
                    AdInfo selected = cache.nextItem();

                    if (configEnabled != 0 && selected != null) {
                        Activity activity = (Activity) this.rewardCache;
                        String posId = selected.adId;
                        AdCallback callback = (AdCallback) this.splashCache;
                        // The splash load gets the item's closeCount and position id together with
                        // the full itemsConfig text.
                        helper.loadSplash(selected.closeCount, activity, callback, posId, itemsConfig);
                    } else {
                        // An event with code 3 is reported only when the config was enabled but no
                        // item was found. A disabled config fails silently with result 3.
                        if (configEnabled != 0) {
                            helper.reportEvent((Activity) this.rewardCache, "", "", (String) this.interstitialCache, 3,
                                    AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                        }
                        helper.postResult((AdCallback) this.splashCache, 3);
                    }
                } catch (Throwable t) {
                    ((AdRequestHelper) this.nativeCache).postResult((AdCallback) this.splashCache, 3);
                }
                break;
            case 1:
                try {
                    // The failure runs as a CallbackRunnable posted to AdConfig2's mainHandler, so
                    // the callback runs on that handler's thread whatever thread delivered the
                    // config.
                    if (TextUtils.isEmpty(raw)) {
                        AdCallback callback = (AdCallback) this.splashCache;
                        ((AdConfig2) this.nativeCache).mainHandler.post(new CallbackRunnable(callback, 3, 1));
                        return;
                    }
                    String json = "" + raw;
                    JSONObject root = new JSONObject(json);
                    int configEnabled = root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    String itemsConfig = root.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    // The reportAll flag set just below keeps its current value when its key is
                    // absent, because the current value is the default. For example, true gives
                    // default 1, a missing key returns 1 and the flag stays true, while an
                    // explicit 0 makes it false.
                    root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
                    ((AdConfig2) this.nativeCache).reportAll = root.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), ((AdConfig2) this.nativeCache).reportAll ? 1 : 0) == 1;
                    String configPairs = root.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

                    String installConfig = AdUtils.cachedJson;
                    if (TextUtils.isEmpty(configPairs) && !TextUtils.isEmpty("")) {
                        if ("".contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                            configPairs = "";
                        }
                    }
                    // A value looked up for the installation's cached JSON takes precedence. The
                    // response's itemsConfig is used only when that lookup is empty, and "" when
                    // both are empty.
                    String usedConfig = AdConfig2.lookupValue((AdConfig2) this.nativeCache, installConfig, configPairs);
                    String finalConfig = TextUtils.isEmpty(usedConfig) ? (TextUtils.isEmpty(itemsConfig) ? "" : itemsConfig) : usedConfig;
                    ((AdConfig2) this.nativeCache).interstitialState.parseConfig(finalConfig, "");

                    AdInfo selected = ((AdConfig2) this.nativeCache).interstitialState.nextItem();
                    // A disabled config or an empty selection fails with code 3 through the main
                    // handler, just as empty text does.
                    if (configEnabled == 0 || selected == null) {
                        AdCallback callback = (AdCallback) this.splashCache;
                        ((AdConfig2) this.nativeCache).mainHandler.post(new CallbackRunnable(callback, 3, 1));
                    } else {
                        AdConfig2 requester = (AdConfig2) this.nativeCache;
                        // The loader gets the whole last parsed config, not only the selected
                        // item. Each loader reparses it and requests every active position of its
                        // own types.
                        String config = requester.interstitialState.lastConfig;
                        // The item type picks the format and callback. Types 3 and 8 use the
                        // native callback with native-unified and express loaders. Types 2 and 5
                        // use the interstitial callback with request codes 3 and 0. Type 4 uses
                        // the main callback for reward video.
                        if (selected.type == 3) {
                            Activity activity = (Activity) this.expressCache;
                            String posId = selected.adId;
                            int percent = requester.percentFor(selected.type, selected.closeCount);
                            AdCallback callback = (AdCallback) this.interstitialCache;
                            getInstance().loadNativeUnified(activity, config, new AdCallbackDelegate(requester, activity, posId, callback, percent, 1));
                        } else if (selected.type == 8) {
                            Activity activity = (Activity) this.expressCache;
                            String posId = selected.adId;
                            int percent = requester.percentFor(selected.type, selected.closeCount);
                            AdCallback callback = (AdCallback) this.interstitialCache;
                            getInstance().loadNativeExpress(activity, config, new AdCallbackDelegate(requester, activity, posId, callback, percent, 0));
                        } else if (selected.type == 2) {
                            Activity activity = (Activity) this.expressCache;
                            String posId = selected.adId;
                            AdCallback callback = (AdCallback) this.rewardCache;
                            // Any open interstitial is closed and earlier ads are destroyed before
                            // a new interstitial request starts. Type 5 does the same below.
                            requester.closeInterstitial();
                            requester.destroyAds();
                            getInstance().loadInterstitial(activity, config, new AdRequestContext(activity, callback, requester, posId, 3));
                        } else if (selected.type == 4) {
                            Activity activity = (Activity) this.expressCache;
                            String posId = selected.adId;
                            AdCallback callback = (AdCallback) this.splashCache;
                            getInstance().loadRewardVideo(activity, config, new AdRequestContext(activity, callback, requester, posId, 2));
                        } else if (selected.type == 5) {
                            Activity activity = (Activity) this.expressCache;
                            String posId = selected.adId;
                            AdCallback callback = (AdCallback) this.rewardCache;
                            requester.closeInterstitial();
                            requester.destroyAds();
                            getInstance().loadInterstitial(activity, config, new AdRequestContext(activity, callback, requester, posId, 0));
                        } else {
                            // An item type outside 2, 3, 4, 5 and 8 is treated as a failure, code
                            // 3.
                            AdCallback callback = (AdCallback) this.splashCache;
                            requester.mainHandler.post(new CallbackRunnable(callback, 3, 1));
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable while parsing or dispatching is turned into the same posted
                    // failure, so the callback is never left waiting.
                    AdCallback callback = (AdCallback) this.splashCache;
                    ((AdConfig2) this.nativeCache).mainHandler.post(new CallbackRunnable(callback, 3, 1));
                }
                break;
        }
    }

    /**
     * Requests native-unified ads for every active position of type 1 or 3 that has no cached ads.
     * Cached positions are served at once through the dispatcher, and the rest report through
     * AdEventRelay wrappers around the same task.
     */
    public synchronized void loadNativeUnified(Context context, String jsonConfig, LoadListener listener) {
        AdCache cache = new AdCache();
        cache.parseConfig(jsonConfig, "");
        ArrayList<AdInfo> items = cache.getActiveItems();
        boolean hasCached = false;
        ArrayList<AdInfo> toRequest = new ArrayList<>();
        if (items.size() > 0) {
            for (AdInfo item : items) {
                if (item.type != 1 && item.type != 3) {
                    continue;
                }
                boolean needsLoad = true;
                // A key present with a null or empty list still counts as a miss and is requested
                // again.
                if (((HashMap) this.nativeCache).containsKey(item.adId)) {
                    List ads = (List) ((HashMap) this.nativeCache).get(item.adId);
                    if (ads != null && ads.size() > 0) {
                        needsLoad = false;
                        hasCached = true;
                    }
                }
                if (needsLoad) {
                    toRequest.add(item);
                }
            }
        }
        // The second argument tells RequestDispatcher which format this task serves: 1 here, 3
        // express, 2 splash, 0 reward, 4 interstitial.
        RequestDispatcher task = new RequestDispatcher(this, 1);
        task.listener = listener;
        int timeout = AdConfig2.getInstance().loadTimeout;
        // The timeout has a floor of 100 ms. For example, a loadTimeout of 50 arms the timer at
        // 100, while 3000 stays 3000.
        if (timeout <= 100) {
            timeout = 100;
        }
        task.handler.postDelayed((Runnable) task.timeoutTask, timeout);
        task.queue.clear();
        // The queue receives all active items, even those of other types, while targetCount counts
        // only the positions that were actually requested.
        task.queue.addAll(items);
        task.targetCount = toRequest.size();
        // When at least one position was cached, dispatch runs before any network request starts.
        // With nothing cached it waits for the relays or the timeout.
        if (hasCached) {
            task.dispatch();
        }
        if (toRequest.size() > 0) {
            for (AdInfo item : toRequest) {
                NativeUnifiedHolder holder = new NativeUnifiedHolder();
                String posId = item.adId;
                AdEventRelay loadListener = new AdEventRelay(task);
                holder.posId = posId;
                holder.callback = loadListener;
                (holder.nativeAd = new NativeUnifiedAD(context, posId, holder)).setMaxVideoDuration(0);
                holder.nativeAd.setMaxVideoDuration(60);
                // One ad is requested per position. The holder keeps the position id and relay for
                // the SDK's callbacks.
                holder.nativeAd.loadData(1);
            }
        }
    }

    /**
     * Works like loadNativeUnified for express ads of type 7 or 8, using expressCache and an
     * AdCallbackDispatcher per item that also carries the AdInfo.
     */
    public synchronized void loadNativeExpress(Context context, String config, AdCallbackDelegate listener) {
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        ArrayList<AdInfo> active = cache.getActiveItems();
        boolean hasCached = false;
        ArrayList<AdInfo> pending = new ArrayList<>();
        if (active.size() > 0) {
            for (AdInfo item : active) {
                // Only express types are considered. All other items stay in the queue but are
                // never requested here.
                if (item.type != 7 && item.type != 8) {
                    continue;
                }
                boolean needsLoad = true;
                if (((HashMap) this.expressCache).containsKey(item.adId)) {
                    List ads = (List) ((HashMap) this.expressCache).get(item.adId);
                    if (ads != null && ads.size() > 0) {
                        needsLoad = false;
                        hasCached = true;
                    }
                }
                if (needsLoad) {
                    pending.add(item);
                }
            }
        }
        RequestDispatcher task = new RequestDispatcher(this, 3);
        task.listener = listener;
        int timeout = AdConfig2.getInstance().loadTimeout;
        if (timeout <= 100) {
            timeout = 100;
        }
        task.handler.postDelayed((Runnable) task.timeoutTask, timeout);
        task.queue.clear();
        task.queue.addAll(active);
        task.targetCount = pending.size();
        if (hasCached) {
            task.dispatch();
        }
        if (pending.size() > 0) {
            for (AdInfo item : pending) {
                NativeExpressAdListener holder = new NativeExpressAdListener();
                String posId = item.adId;
                AdCallbackDispatcher loadListener = new AdCallbackDispatcher(task, item);
                holder.slotId = posId;
                holder.listener = loadListener;
                // five sixths of the shorter screen side, 600 if the metrics can't be read
                int width = 600;
                try {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int widthPixels = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                    if (widthPixels > heightPixels) {
                        widthPixels = heightPixels;
                    }
                    // The integer division happens before the multiplication. A 1080 by 2340
                    // screen gives 1080 / 6 = 180, then 180 * 5 = 900 pixels. 1081 also gives 900.
                    width = widthPixels / 6 * 5;
                } catch (Throwable t) {
                }
                ADSize adSize = new ADSize(width, -2);
                (holder.adHandle = new NativeExpressAD(context, adSize, posId, holder))
                        .setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
                // Autoplay policy 0 is used, with video muted, and one ad is requested per
                // position.
                holder.adHandle.loadAD(1);
            }
        }
    }

    /**
     * Splash ads use the same flow, restricted to type 10 and splashCache. The timeout floor is
     * written inline but has the same 100 ms minimum.
     */
    public synchronized void loadSplash(Context context, String config, AdLoadListener listener) {
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        ArrayList<AdInfo> items = cache.getActiveItems();
        boolean hasCached = false;
        ArrayList<AdInfo> toRequest = new ArrayList<>();
        if (items.size() > 0) {
            for (AdInfo item : items) {
                boolean needsLoad = true;
                // Items of other types neither hit the cache nor get requested, but the queue
                // below still holds them.
                if (item.type == 10) {
                    if (((HashMap) this.splashCache).containsKey(item.adId)) {
                        List ads = (List) ((HashMap) this.splashCache).get(item.adId);
                        if (ads != null && ads.size() > 0) {
                            hasCached = true;
                            needsLoad = false;
                        }
                    }
                    if (needsLoad) {
                        toRequest.add(item);
                    }
                }
            }
        }
        RequestDispatcher task = new RequestDispatcher(this, 2);
        task.listener = listener;
        int timeout = AdConfig2.getInstance().loadTimeout;
        task.handler.postDelayed((Runnable) task.timeoutTask, timeout <= 100 ? 100 : timeout);
        task.queue.clear();
        task.queue.addAll(items);
        task.targetCount = toRequest.size();
        if (hasCached) {
            task.dispatch();
        }
        if (toRequest.size() > 0) {
            for (AdInfo item : toRequest) {
                SplashAdForwarder holder = new SplashAdForwarder();
                String posId = item.adId;
                AdEventRelay loadListener = new AdEventRelay(task, (SplashMarker) null);
                holder.adPosId = posId;
                holder.loadCallback = loadListener;
                (holder.splashAd = new SplashAD(context, posId, holder)).fetchAdOnly();
            }
        }
    }

    /**
     * Reward video follows the same pattern for type 4 positions, checked against rewardCache,
     * with request code 0 on the dispatcher.
     */
    public synchronized void loadRewardVideo(Context context, String config, AdRequestContext listener) {
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        ArrayList<AdInfo> items = cache.getActiveItems();
        boolean hasCached = false;
        ArrayList<AdInfo> toRequest = new ArrayList<>();
        if (items.size() > 0) {
            for (AdInfo item : items) {
                boolean needsLoad = true;
                if (item.type == 4) {
                    if (((HashMap) this.rewardCache).containsKey(item.adId)) {
                        List ads = (List) ((HashMap) this.rewardCache).get(item.adId);
                        if (ads != null && ads.size() > 0) {
                            hasCached = true;
                            needsLoad = false;
                        }
                    }
                    if (needsLoad) {
                        toRequest.add(item);
                    }
                }
            }
        }
        RequestDispatcher task = new RequestDispatcher(this, 0);
        task.listener = listener;
        int timeout = AdConfig2.getInstance().loadTimeout;
        task.handler.postDelayed((Runnable) task.timeoutTask, timeout <= 100 ? 100 : timeout);
        task.queue.clear();
        task.queue.addAll(items);
        task.targetCount = toRequest.size();
        if (hasCached) {
            task.dispatch();
        }
        if (toRequest.size() > 0) {
            // Orientation and display metrics are read once for the whole batch, before the
            // per-item loop.
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            for (AdInfo item : toRequest) {
                RewardVideoListener2 holder = new RewardVideoListener2();
                String posId = item.adId;
                AdEventRelay loadListener = new AdEventRelay(task, (RewardMarker) null);
                holder.adId = posId;
                holder.callback = loadListener;
                (holder.ad = new RewardVideoAD(context, posId, holder)).loadAD();
            }
        }
    }

    /**
     * Interstitials cover types 2 and 5, checked against interstitialCache. The Activity parameter
     * is passed straight to UnifiedInterstitialAD.
     */
    public synchronized void loadInterstitial(Activity activity, String config, InterstitialLoadCallback listener) {
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        ArrayList<AdInfo> items = cache.getActiveItems();
        boolean hasCached = false;
        ArrayList<AdInfo> toRequest = new ArrayList<>();
        if (items.size() > 0) {
            for (AdInfo item : items) {
                boolean needsLoad = true;
                if (item.type == 5 || item.type == 2) {
                    if (((HashMap) this.interstitialCache).containsKey(item.adId)) {
                        List ads = (List) ((HashMap) this.interstitialCache).get(item.adId);
                        if (ads != null && ads.size() > 0) {
                            hasCached = true;
                            needsLoad = false;
                        }
                    }
                    if (needsLoad) {
                        toRequest.add(item);
                    }
                }
            }
        }
        RequestDispatcher task = new RequestDispatcher(this, 4);
        task.listener = listener;
        int timeout = AdConfig2.getInstance().loadTimeout;
        task.handler.postDelayed((Runnable) task.timeoutTask, timeout <= 100 ? 100 : timeout);
        task.queue.clear();
        task.queue.addAll(items);
        task.targetCount = toRequest.size();
        if (hasCached) {
            task.dispatch();
        }
        if (toRequest.size() > 0) {
            for (AdInfo item : toRequest) {
                // Type 5 positions load as full-screen ads and type 2 as ordinary interstitials.
                // The continue skips the plain loadAD call for full-screen items.
                boolean fullScreen = item.type == 5;
                InterstitialHolder holder = new InterstitialHolder();
                String posId = item.adId;
                AdEventRelay loadListener = new AdEventRelay(task, (InterstitialMarker) null);
                holder.posId = posId;
                holder.fullScreen = fullScreen;
                holder.listener = loadListener;
                UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, posId, holder);
                holder.ad = ad;
                if (holder.fullScreen) {
                    ad.loadFullScreenAD();
                    continue;
                }
                ad.loadAD();
            }
        }
    }

    /**
     * Builds a kind 2 request. The fields hold the helper, result callback, default config text,
     * placement string and activity, in place of the caches.
     */
    public AdLoaderFactory(AdRequestHelper helper, AdCallback callback, String defaultConfig, String placement, Activity activity) {
        this.kind = 2;
        nativeCache = helper;
        splashCache = callback;
        expressCache = defaultConfig;
        interstitialCache = placement;
        rewardCache = activity;
    }

    /**
     * Builds a kind 1 request. The fields hold the AdConfig2, the main callback, the activity, the
     * native callback (used for types 3 and 8) and the interstitial callback (used for types 2 and
     * 5).
     */
    public AdLoaderFactory(AdConfig2 config, AdCallback callback, Activity activity, AdCallback nativeCallback, AdCallback interstitialCallback) {
        this.kind = 1;
        nativeCache = config;
        splashCache = callback;
        expressCache = activity;
        interstitialCache = nativeCallback;
        rewardCache = interstitialCallback;
    }
}
