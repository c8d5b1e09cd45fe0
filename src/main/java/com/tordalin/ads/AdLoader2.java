package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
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

    public final Object splashCache;

    public final Object bannerCache;

    public final Object fullscreenCache;

    public final Object nativeCache;

    public final Object rewardCache;

    public static volatile AdLoader2 instance;

    public AdLoader2() {
        this.splashCache = new HashMap();
        this.bannerCache = new HashMap();
        this.fullscreenCache = new HashMap();
        this.nativeCache = new HashMap();
        this.rewardCache = new HashMap();
    }

    public AdLoader2(AdRequestHelper adRequestHelper, AdCallback adCallback, String str, String str2, Activity activity) {
        this.rewardCache = adRequestHelper;
        this.splashCache = adCallback;
        this.bannerCache = str;
        this.fullscreenCache = str2;
        this.nativeCache = activity;
    }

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

    public synchronized void loadRewardVideo(final Context context, String str, RewardVideoListener rewardVideoListener) {
        AdCache adCache = new AdCache();
        adCache.parseConfig(str, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList arrayList = new ArrayList();
        boolean z = false;
        if (activeItems.size() > 0) {
            for (AdInfo adInfo : activeItems) {
                if (adInfo.type == 4) {
                    boolean z2 = true;
                    List list = (List) ((HashMap) this.rewardCache).get(adInfo.adId);
                    if (((HashMap) this.rewardCache).containsKey(adInfo.adId) && list != null && list.size() > 0) {
                        z = true;
                        z2 = false;
                    }
                    if (z2) {
                        arrayList.add(adInfo);
                    }
                }
            }
        }
        AdPreloader adPreloader = new AdPreloader(this, 0);
        adPreloader.listener = rewardVideoListener;
        int size = arrayList.size();
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = size;
        if (z) {
            adPreloader.deliverAd();
        }
        if (arrayList.size() > 0) {
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                AdInfo adInfo2 = (AdInfo) it.next();
                AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adInfo2.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setUserID("");
                // 2 for landscape, 1 for portrait
                int i = 2;
                if (orientation != 2) {
                    i = 1;
                }
                AdSlot build = builder.setOrientation(i).build();
                TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(build, new AdCallbackDispatcher(adPreloader, build, (SplashListener) null));
            }
        }
    }

    public synchronized void loadBanner(final Context context, String str, BannerListener bannerListener) {
        boolean z;
        AdCache adCache = new AdCache();
        adCache.parseConfig(str, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList arrayList = new ArrayList();
        if (activeItems.size() > 0) {
            Iterator it = activeItems.iterator();
            z = false;
            while (it.hasNext()) {
                AdInfo adInfo = (AdInfo) it.next();
                if (adInfo.type == 0) {
                    boolean z3 = true;
                    List list = (List) ((HashMap) this.bannerCache).get(adInfo.adId);
                    if (((HashMap) this.bannerCache).containsKey(adInfo.adId) && list != null && list.size() > 0) {
                        z = true;
                        z3 = false;
                    }
                    if (z3) {
                        arrayList.add(adInfo);
                    }
                }
            }
        } else {
            z = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 4);
        adPreloader.listener = bannerListener;
        int size = arrayList.size();
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = size;
        if (z) {
            adPreloader.deliverAd();
        }
        if (arrayList.size() > 0) {
            Objects.requireNonNull(AdRequestHelper.getInstance());
            int i;
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                i = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                if (i > heightPixels) {
                    i = heightPixels;
                }
            } catch (Throwable unused) {
                i = 600;
            }
            float density = (int) ((Integer.valueOf(i).intValue() / context.getResources().getDisplayMetrics().density) + 0.5f);
            float density2 = context.getResources().getDisplayMetrics().density;
            TTAdManager adManager = TTAdSdk.getAdManager();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                AdInfo adInfo2 = (AdInfo) it2.next();
                TTAdNative createAdNative = adManager.createAdNative(context);
                AdSlot build = new AdSlot.Builder().setCodeId(adInfo2.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(density, AdUtils.getClampedScalePercent()).build();
                createAdNative.loadBannerExpressAd(build, new AdCallbackDispatcher(adPreloader, build, (RewardAdListener) null));
            }
        }
    }

    public synchronized void loadNativeExpress(final Context context, String str, NativeAdListener nativeAdListener) {
        boolean z;
        AdCache adCache = new AdCache();
        adCache.parseConfig(str, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList arrayList = new ArrayList();
        if (activeItems.size() > 0) {
            Iterator it = activeItems.iterator();
            z = false;
            while (it.hasNext()) {
                AdInfo adInfo = (AdInfo) it.next();
                if (adInfo.type == 8 || adInfo.type == 7) {
                    boolean z3 = true;
                    List list = (List) ((HashMap) this.nativeCache).get(adInfo.adId);
                    if (((HashMap) this.nativeCache).containsKey(adInfo.adId) && list != null && list.size() > 0) {
                        z = true;
                        z3 = false;
                    }
                    if (z3) {
                        arrayList.add(adInfo);
                    }
                }
            }
        } else {
            z = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 1);
        adPreloader.listener = nativeAdListener;
        int size = arrayList.size();
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = size;
        if (z) {
            adPreloader.deliverAd();
        }
        if (arrayList.size() > 0) {
            Objects.requireNonNull(AdRequestHelper.getInstance());
            float density = (int) ((AdRequestHelper.getScreenWidth(context) / context.getResources().getDisplayMetrics().density) + 0.5f);
            TTAdManager adManager = TTAdSdk.getAdManager();
            if (2 == context.getResources().getConfiguration().orientation) {
                density = (density * 3.0f) / 2.0f;
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                AdInfo adInfo2 = (AdInfo) it2.next();
                AdSlot build = new AdSlot.Builder().setCodeId(adInfo2.adId).setSupportDeepLink(true).setAdCount(adInfo2.showCount).setExpressViewAcceptedSize(density, 0.0f).build();
                adManager.createAdNative(context).loadNativeExpressAd(build, new AdCallbackDispatcher(adPreloader, build));
            }
        }
    }

    public synchronized void loadFullScreenVideo(final Context context, String str, AdCallbackBase adCallbackBase) {
        boolean z;
        AdCache adCache = new AdCache();
        adCache.parseConfig(str, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList arrayList = new ArrayList();
        if (activeItems.size() > 0) {
            Iterator it = activeItems.iterator();
            z = false;
            while (it.hasNext()) {
                AdInfo adInfo = (AdInfo) it.next();
                if (adInfo.type == 2 || adInfo.type == 5) {
                    boolean z3 = true;
                    List list = (List) ((HashMap) this.fullscreenCache).get(adInfo.adId);
                    if (((HashMap) this.fullscreenCache).containsKey(adInfo.adId) && list != null && list.size() > 0) {
                        z = true;
                        z3 = false;
                    }
                    if (z3) {
                        arrayList.add(adInfo);
                    }
                }
            }
        } else {
            z = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 2);
        adPreloader.listener = adCallbackBase;
        int size = arrayList.size();
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = size;
        if (z) {
            adPreloader.deliverAd();
        }
        if (arrayList.size() > 0) {
            Objects.requireNonNull(AdRequestHelper.getInstance());
            AdRequestHelper.getScreenWidth(context);
            float density = context.getResources().getDisplayMetrics().density;
            int i = context.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                AdInfo adInfo2 = (AdInfo) it2.next();
                AdSlot build = new AdSlot.Builder().setCodeId(adInfo2.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setOrientation(i).build();
                TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(build, new AdCallbackDispatcher(adPreloader, build, (InterstitialListener2) null));
            }
        }
    }

    public synchronized void loadSplash(final Context context, String str, SplashListener2 splashListener2) {
        boolean z;
        AdCache adCache = new AdCache();
        adCache.parseConfig(str, "");
        ArrayList<AdInfo> activeItems = adCache.getActiveItems();
        ArrayList arrayList = new ArrayList();
        if (activeItems.size() > 0) {
            Iterator it = activeItems.iterator();
            z = false;
            while (it.hasNext()) {
                AdInfo adInfo = (AdInfo) it.next();
                if (adInfo.type == 10) {
                    boolean z3 = true;
                    List list = (List) ((HashMap) this.splashCache).get(adInfo.adId);
                    if (((HashMap) this.splashCache).containsKey(adInfo.adId) && list != null && list.size() > 0) {
                        z = true;
                        z3 = false;
                    }
                    if (z3) {
                        arrayList.add(adInfo);
                    }
                }
            }
        } else {
            z = false;
        }
        AdPreloader adPreloader = new AdPreloader(this, 3);
        adPreloader.listener = splashListener2;
        int size = arrayList.size();
        adPreloader.allowList.clear();
        adPreloader.allowList.addAll(activeItems);
        adPreloader.expectedCount = size;
        if (z) {
            adPreloader.deliverAd();
        }
        if (arrayList.size() > 0) {
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                AdInfo adInfo2 = (AdInfo) it2.next();
                int screenWidth = AdUtils.getScreenWidth(context);
                float density = (int) ((screenWidth / context.getResources().getDisplayMetrics().density) + 0.5f);
                int screenHeight = AdUtils.getScreenHeight(context);
                float density2 = (int) ((screenHeight / context.getResources().getDisplayMetrics().density) + 0.5f);
                AdSlot build = new AdSlot.Builder().setCodeId(adInfo2.adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(density, density2).setImageAcceptedSize(screenWidth, screenHeight).build();
                TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(build, new AdCallbackDispatcher(adPreloader, build, null, null), 3500);
            }
        }
    }

    @Override // com.android.support.sdk.Gs.ConfigCallback
    public void onResult(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                ((AdCallback) this.splashCache).result(3);
                return;
            }
            JSONObject jSONObject = new JSONObject("" + str);
            int optInt = jSONObject.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            jSONObject.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            jSONObject.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String optString = jSONObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String optString2 = jSONObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(optString2) && !TextUtils.isEmpty((String) this.bannerCache) && ((String) this.bannerCache).contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                optString2 = (String) this.bannerCache;
            }
            String findConfigValue = AdRequestHelper.findConfigValue((AdRequestHelper) this.rewardCache, AdUtils.cachedText, optString2);
            if (TextUtils.isEmpty(findConfigValue)) {
                if (!TextUtils.isEmpty(optString)) {
                    findConfigValue = optString;
                } else {
                    findConfigValue = (String) this.bannerCache;
                }
            }
            AdCache adCache = ((AdRequestHelper) this.rewardCache).fullScreenCache;
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals((String) this.fullscreenCache)) {
                adCache = ((AdRequestHelper) this.rewardCache).interstitialCache;
            } else if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals((String) this.fullscreenCache)) {
                adCache = ((AdRequestHelper) this.rewardCache).splashCache;
            }
            adCache.parseConfig(findConfigValue, "");
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals((String) this.fullscreenCache)) {
                adCache.removeTypes(5);
                adCache.removeTypes(4);
            }
            AdInfo nextItem = adCache.nextItem();
            if (optInt != 0 && nextItem != null) {
            AdResultCallback nextLoadCallback = new AdResultCallback(this);
            String str2 = adCache.lastConfig;
                int i = nextItem.type;
                if (i != 3) {
                    if (i != 8) {
                        if (i != 2) {
                            if (i != 4) {
                                if (i == 5) {
                                    ((AdRequestHelper) this.rewardCache).loadInterstitial((Activity) this.nativeCache, (AdCallback) this.splashCache, nextItem.adId, str2);
                                    return;
                                }
                                ((AdCallback) this.splashCache).result(3);
                                return;
                            }
                            AdUtils.xorDecode(new byte[]{}, new byte[]{});
                            ((AdRequestHelper) this.rewardCache).loadRewardVideo((Activity) this.nativeCache, nextLoadCallback, nextItem.adId, str2);
                            return;
                        }
                        ((AdRequestHelper) this.rewardCache).loadFullScreenVideo((Activity) this.nativeCache, (AdCallback) this.splashCache, nextItem.adId, str2);
                        return;
                    }
                    ((AdRequestHelper) this.rewardCache).loadNativeAd((Activity) this.nativeCache, nextItem.adId, str2, nextItem.showCount, (AdCallback) this.splashCache, nextItem.closeCount);
                    return;
                }
                ((AdRequestHelper) this.rewardCache).loadNativeAd((Activity) this.nativeCache, nextItem.adId, str2, nextItem.showCount, (AdCallback) this.splashCache, nextItem.closeCount);
                return;
            }
            ((AdCallback) this.splashCache).result(3);
        } catch (Throwable unused) {
            ((AdCallback) this.splashCache).result(3);
        }
    }
}
