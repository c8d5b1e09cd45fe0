/*
 * Loads ads in five formats through TTAdSdk, and also acts as a config callback that picks and
 * starts the next ad item. Each load method parses a config string into an AdCache and collects
 * the active items of its own types. It checks one of five per-id maps for ads already cached,
 * gives a new AdPreloader the listener, the active items and the number of requests to expect, and
 * delivers at once if anything is cached. It then sends one SDK request per missing id, each
 * through an AdCallbackDispatcher bound to that preloader. The same five fields hold either maps
 * (no-argument constructor) or the helper, callback, strings and activity that onResult reads
 * (five-argument constructor).
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class AdLoader2 implements Gs.ConfigCallback {

    /**
     * In the singleton this is a HashMap from ad id to a List of cached splash ads (type 10). In
     * an instance built by the five-argument constructor it holds the AdCallback that onResult
     * reports to.
     */
    public final Object splashCache;

    /**
     * Either the map of cached banner lists (type 0) or the default config string that onResult
     * falls back to.
     */
    public final Object bannerCache;

    /**
     * Either the map for full-screen types 2 and 5, or the config key that onResult compares
     * against decoded strings to choose a helper cache.
     */
    public final Object fullscreenCache;

    /**
     * Either the map for native types 7 and 8, or the Activity passed to every helper load call in
     * onResult.
     */
    public final Object nativeCache;

    /**
     * Either the map for reward type 4, or the AdRequestHelper whose caches and load methods
     * onResult uses.
     */
    public final Object rewardCache;

    /**
     * Volatile, so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    public static volatile AdLoader2 instance;

    /**
     * Used by getInstance. Each format gets its own empty map, so cache entries are never shared
     * between formats.
     */
    public AdLoader2() {
        this.splashCache = new HashMap();
        this.bannerCache = new HashMap();
        this.fullscreenCache = new HashMap();
        this.nativeCache = new HashMap();
        this.rewardCache = new HashMap();
    }

    /**
     * Builds a single-response config handler for onResult. The load methods cast these fields to
     * HashMap, so they throw ClassCastException on such an instance and must only be called on the
     * getInstance object.
     */
    public AdLoader2(AdRequestHelper helper, AdCallback callback, String defaultConfig, String configKey, Activity activity) {
        this.rewardCache = helper;
        this.splashCache = callback;
        this.bannerCache = defaultConfig;
        this.fullscreenCache = configKey;
        this.nativeCache = activity;
    }

    /**
     * The first null check skips locking once the instance exists. The second check, made under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdLoader2 getInstance() {
        if (instance == null) {
            synchronized (AdLoader2.class) {
                if (instance == null) {
                    instance = new AdLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * Handles type 4 items only. Example: active items A (type 4, two cached), B (type 4, none
     * cached) and C (type 0) give hasCachedAd true and toLoad [B]. So expectedCount is 1, and
     * deliverAd runs before B is requested.
     */
    public synchronized void loadRewardVideo(final Context context, String config, RewardVideoListener listener) {
        AdCache adCache = new AdCache();
        adCache.parseConfig(config, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        boolean hasCachedAd = false;
        if (activeItems.size() > 0) {
            for (AdInfo adInfo : activeItems) {
                if (adInfo.type == 4) {
                    boolean needsLoad = true;
                    List cached = (List) ((HashMap) this.rewardCache).get(adInfo.adId);
                    // An id that maps to null or to an empty list counts as missing and is
                    // requested again.
                    if (((HashMap) this.rewardCache).containsKey(adInfo.adId) && cached != null && cached.size() > 0) {
                        hasCachedAd = true;
                        needsLoad = false;
                    }
                    if (needsLoad) {
                        toLoad.add(adInfo);
                    }
                }
            }
        }
        // Each load method passes its own constant here (0, 4, 1, 2 or 3), so the preloader can
        // tell the formats apart.
        AdPreloader adPreloader = new AdPreloader(this, 0);
        adPreloader.listener = listener;
        adPreloader.allowList.clear();
        // The allow list gets every active item from the config, whatever its type, not just the
        // ones about to be loaded.
        adPreloader.allowList.addAll(activeItems);
        // Zero when every matching id is already cached. No request is then sent, and only the
        // cached delivery above happens.
        adPreloader.expectedCount = toLoad.size();
        if (hasCachedAd) {
            adPreloader.deliverAd();
        }
        if (toLoad.size() > 0) {
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Iterator<AdInfo> it = toLoad.iterator();
            while (it.hasNext()) {
                AdInfo item = it.next();
                // Each request asks for one ad, sized to the full screen in pixels for both the
                // express and image sizes.
                AdSlot.Builder builder = new AdSlot.Builder().setCodeId(item.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setUserID("");
                // 2 for landscape, 1 for portrait
                int slotOrientation = 2;
                // Any orientation other than landscape, including undefined, is sent as 1.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    slotOrientation = 1;
                }
                AdSlot slot = builder.setOrientation(slotOrientation).build();
                // A new AdNative is created per item. The typed null only selects which
                // AdCallbackDispatcher constructor overload is used.
                TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new AdCallbackDispatcher(adPreloader, slot, (SplashListener) null));
            }
        }
    }

    /**
     * Handles banner items of type 0, using the same cache check and preload flow as
     * loadRewardVideo.
     */
    public synchronized void loadBanner(final Context context, String config, BannerListener listener) {
        boolean hasCachedAd;
        AdCache adCache = new AdCache();
        adCache.parseConfig(config, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        if (activeItems.size() > 0) {
            Iterator<AdInfo> it = activeItems.iterator();
            hasCachedAd = false;
            while (it.hasNext()) {
                AdInfo adInfo = it.next();
                if (adInfo.type == 0) {
                    boolean needsLoad = true;
                    List cached = (List) ((HashMap) this.bannerCache).get(adInfo.adId);
                    if (((HashMap) this.bannerCache).containsKey(adInfo.adId) && cached != null && cached.size() > 0) {
                        hasCachedAd = true;
                        needsLoad = false;
                    }
                    if (needsLoad) {
                        toLoad.add(adInfo);
                    }
                }
            }
        } else {
            hasCachedAd = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 4);
        adPreloader.listener = listener;
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = toLoad.size();
        if (hasCachedAd) {
            adPreloader.deliverAd();
        }
        if (toLoad.size() > 0) {
            // Throws NullPointerException before any request if the helper singleton is missing.
            Objects.requireNonNull(AdRequestHelper.getInstance());
            int shortSide;
            // Takes the shorter screen side in pixels, so the banner width matches portrait width
            // even when the device is in landscape.
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                shortSide = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                if (shortSide > heightPixels) {
                    shortSide = heightPixels;
                }
            } catch (Throwable ignored) {
                // If reading the display metrics throws, the width falls back to 600 pixels.
                shortSide = 600;
            }
            // Converts pixels to dp, rounded to the nearest whole number. Example: 1080 px at
            // density 2.75 gives 392.7 + 0.5, truncated to 393 dp.
            float widthDp = (int) ((shortSide / context.getResources().getDisplayMetrics().density) + 0.5f);
            TTAdManager adManager = TTAdSdk.getAdManager();
            Iterator<AdInfo> it = toLoad.iterator();
            while (it.hasNext()) {
                AdInfo item = it.next();
                TTAdNative adNative = adManager.createAdNative(context);
                // The express height comes from AdUtils.getClampedScalePercent instead of from the
                // screen.
                AdSlot slot = new AdSlot.Builder().setCodeId(item.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(widthDp, AdUtils.getClampedScalePercent()).build();
                adNative.loadBannerExpressAd(slot, new AdCallbackDispatcher(adPreloader, slot, (RewardAdListener) null));
            }
        }
    }

    /**
     * Handles native items of type 7 or 8.
     */
    public synchronized void loadNativeExpress(final Context context, String config, NativeAdListener listener) {
        boolean hasCachedAd;
        AdCache adCache = new AdCache();
        adCache.parseConfig(config, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        if (activeItems.size() > 0) {
            Iterator<AdInfo> it = activeItems.iterator();
            hasCachedAd = false;
            while (it.hasNext()) {
                AdInfo adInfo = it.next();
                if (adInfo.type == 8 || adInfo.type == 7) {
                    boolean needsLoad = true;
                    List cached = (List) ((HashMap) this.nativeCache).get(adInfo.adId);
                    if (((HashMap) this.nativeCache).containsKey(adInfo.adId) && cached != null && cached.size() > 0) {
                        hasCachedAd = true;
                        needsLoad = false;
                    }
                    if (needsLoad) {
                        toLoad.add(adInfo);
                    }
                }
            }
        } else {
            hasCachedAd = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 1);
        adPreloader.listener = listener;
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = toLoad.size();
        if (hasCachedAd) {
            adPreloader.deliverAd();
        }
        if (toLoad.size() > 0) {
            Objects.requireNonNull(AdRequestHelper.getInstance());
            // The screen width is converted to whole dp the same way loadBanner does it.
            float widthDp = (int) ((AdRequestHelper.getScreenWidth(context) / context.getResources().getDisplayMetrics().density) + 0.5f);
            TTAdManager adManager = TTAdSdk.getAdManager();
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                // In landscape the width grows by half. Because the value is a float, 601 dp
                // becomes 901.5 dp.
                widthDp = (widthDp * 3.0f) / 2.0f;
            }
            Iterator<AdInfo> it = toLoad.iterator();
            while (it.hasNext()) {
                AdInfo item = it.next();
                // Unlike the other formats, the ad count comes from each item's showCount instead
                // of being fixed at 1. The express height is sent as 0.
                AdSlot slot = new AdSlot.Builder().setCodeId(item.adId).setSupportDeepLink(true).setAdCount(item.showCount).setExpressViewAcceptedSize(widthDp, 0.0f).build();
                adManager.createAdNative(context).loadNativeExpressAd(slot, new AdCallbackDispatcher(adPreloader, slot));
            }
        }
    }

    /**
     * Handles full-screen items of type 2 or 5.
     */
    public synchronized void loadFullScreenVideo(final Context context, String config, AdCallbackBase listener) {
        boolean hasCachedAd;
        AdCache adCache = new AdCache();
        adCache.parseConfig(config, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        if (activeItems.size() > 0) {
            Iterator<AdInfo> it = activeItems.iterator();
            hasCachedAd = false;
            while (it.hasNext()) {
                AdInfo adInfo = it.next();
                if (adInfo.type == 2 || adInfo.type == 5) {
                    boolean needsLoad = true;
                    List cached = (List) ((HashMap) this.fullscreenCache).get(adInfo.adId);
                    if (((HashMap) this.fullscreenCache).containsKey(adInfo.adId) && cached != null && cached.size() > 0) {
                        hasCachedAd = true;
                        needsLoad = false;
                    }
                    if (needsLoad) {
                        toLoad.add(adInfo);
                    }
                }
            }
        } else {
            hasCachedAd = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 2);
        adPreloader.listener = listener;
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = toLoad.size();
        if (hasCachedAd) {
            adPreloader.deliverAd();
        }
        if (toLoad.size() > 0) {
            Objects.requireNonNull(AdRequestHelper.getInstance());
            AdRequestHelper.getScreenWidth(context);
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Iterator<AdInfo> it = toLoad.iterator();
            while (it.hasNext()) {
                AdInfo item = it.next();
                // The Configuration orientation value is passed as is, so portrait 1 and landscape
                // 2 match the mapping in loadRewardVideo.
                AdSlot slot = new AdSlot.Builder().setCodeId(item.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setOrientation(orientation).build();
                TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new AdCallbackDispatcher(adPreloader, slot, (InterstitialListener2) null));
            }
        }
    }

    /**
     * Handles splash items of type 10.
     */
    public synchronized void loadSplash(final Context context, String config, SplashListener2 listener) {
        boolean hasCachedAd;
        AdCache adCache = new AdCache();
        adCache.parseConfig(config, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        if (activeItems.size() > 0) {
            Iterator<AdInfo> it = activeItems.iterator();
            hasCachedAd = false;
            while (it.hasNext()) {
                AdInfo adInfo = it.next();
                if (adInfo.type == 10) {
                    boolean needsLoad = true;
                    List cached = (List) ((HashMap) this.splashCache).get(adInfo.adId);
                    if (((HashMap) this.splashCache).containsKey(adInfo.adId) && cached != null && cached.size() > 0) {
                        hasCachedAd = true;
                        needsLoad = false;
                    }
                    if (needsLoad) {
                        toLoad.add(adInfo);
                    }
                }
            }
        } else {
            hasCachedAd = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 3);
        adPreloader.listener = listener;
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = toLoad.size();
        if (hasCachedAd) {
            adPreloader.deliverAd();
        }
        if (toLoad.size() > 0) {
            Iterator<AdInfo> it = toLoad.iterator();
            while (it.hasNext()) {
                AdInfo item = it.next();
                // Screen size is read again for each item. The express size is in rounded dp and
                // the image size in raw pixels.
                int screenWidth = AdUtils.getScreenWidth(context);
                float widthDp = (int) ((screenWidth / context.getResources().getDisplayMetrics().density) + 0.5f);
                int screenHeight = AdUtils.getScreenHeight(context);
                float heightDp = (int) ((screenHeight / context.getResources().getDisplayMetrics().density) + 0.5f);
                AdSlot slot = new AdSlot.Builder().setCodeId(item.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(widthDp, heightDp).setImageAcceptedSize(screenWidth, screenHeight).build();
                // 3500 is the load timeout in milliseconds passed to loadSplashAd.
                TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, new AdCallbackDispatcher(adPreloader, slot, null, null), 3500);
            }
        }
    }

    /**
     * Handles the config response. Every failure path, including an empty result, a status of 0,
     * no next item, an unknown type or any exception, ends in result(3) on the stored callback.
     */
    @Override
    public void onResult(String result) {
        // The catch also covers ClassCastException from the field casts, so a wrongly built
        // instance still reports result(3).
        try {
            if (TextUtils.isEmpty(result)) {
                ((AdCallback) this.splashCache).result(3);
                return;
            }
            JSONObject json = new JSONObject("" + result);
            int status = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String itemsConfig = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String configPairs = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // If the response has no pairs string, the default config is used as the pairs string,
            // but only when it contains a certain decoded marker.
            if (TextUtils.isEmpty(configPairs) && !TextUtils.isEmpty((String) this.bannerCache) && ((String) this.bannerCache).contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                configPairs = (String) this.bannerCache;
            }
            // Config priority is: the value found for AdUtils.cachedText in the pairs, then the
            // response's items config, then the default config string.
            String config = AdRequestHelper.findConfigValue((AdRequestHelper) this.rewardCache, AdUtils.cachedText, configPairs);
            if (TextUtils.isEmpty(config)) {
                if (!TextUtils.isEmpty(itemsConfig)) {
                    config = itemsConfig;
                } else {
                    config = (String) this.bannerCache;
                }
            }
            // The fullScreenCache is the target unless the config key equals one of two decoded
            // strings, which select the interstitial or splash cache instead.
            AdCache adCache = ((AdRequestHelper) this.rewardCache).fullScreenCache;
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.fullscreenCache)) {
                adCache = ((AdRequestHelper) this.rewardCache).interstitialCache;
            } else if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.fullscreenCache)) {
                adCache = ((AdRequestHelper) this.rewardCache).splashCache;
            }
            adCache.parseConfig(config, "");
            // For one config key, type 5 and type 4 items are removed before choosing, so neither
            // can be picked on that path.
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.fullscreenCache)) {
                adCache.removeTypes(5);
                adCache.removeTypes(4);
            }
            // Returns null when no item is left, which falls through to result(3).
            AdInfo item = adCache.nextItem();
            if (status != 0 && item != null) {
                // Only the type 4 branch uses this new callback. Every other branch passes the
                // stored AdCallback directly.
                AdResultCallback nextLoadCallback = new AdResultCallback(this);
                String currentConfig = adCache.lastConfig;
                int type = item.type;
                // Dispatches on type. Types 3 and 8 go to loadNativeAd with showCount and
                // closeCount, 2 to loadFullScreenVideo, 4 to loadRewardVideo and 5 to
                // loadInterstitial. Any other type reports result(3).
                if (type != 3) {
                    if (type != 8) {
                        if (type != 2) {
                            if (type != 4) {
                                if (type == 5) {
                                    ((AdRequestHelper) this.rewardCache).loadInterstitial((Activity) this.nativeCache, (AdCallback) this.splashCache, item.adId, currentConfig);
                                    return;
                                }
                                ((AdCallback) this.splashCache).result(3);
                                return;
                            }
                            AdUtils.xorDecode(new byte[]{}, new byte[]{});
                            ((AdRequestHelper) this.rewardCache).loadRewardVideo((Activity) this.nativeCache, nextLoadCallback, item.adId, currentConfig);
                            return;
                        }
                        ((AdRequestHelper) this.rewardCache).loadFullScreenVideo((Activity) this.nativeCache, (AdCallback) this.splashCache, item.adId, currentConfig);
                        return;
                    }
                    ((AdRequestHelper) this.rewardCache).loadNativeAd((Activity) this.nativeCache, item.adId, currentConfig, item.showCount, (AdCallback) this.splashCache, item.closeCount);
                    return;
                }
                ((AdRequestHelper) this.rewardCache).loadNativeAd((Activity) this.nativeCache, item.adId, currentConfig, item.showCount, (AdCallback) this.splashCache, item.closeCount);
                return;
            }
            ((AdCallback) this.splashCache).result(3);
        } catch (Throwable ignored) {
            ((AdCallback) this.splashCache).result(3);
        }
    }
}
