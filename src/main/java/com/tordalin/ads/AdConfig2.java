/*
 * Holds app-wide ad state in a lazily created singleton. That state covers the live banner,
 * interstitial, native, express and reward ad objects, one AdCache per ad format, two DedupCache
 * cooldowns, a main-thread Handler and two single-thread executors. Static helpers detach views,
 * roll percentages, size banner containers, parse key/value config strings and batch the queued
 * report JSON. Teardown methods close or destroy ad objects and null the fields. reportEvent
 * either queues work on sendExecutor or builds one JSON record inline, and loadConfig answers from
 * configCache on the main thread or else starts a fetch with a ConfigListener.
 */
package com.tordalin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.support.sdk.Gs;
import com.fc.feedad.NativeAdItemView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig2 {
    public static final String FIFTH_TEXT;
    public static final String FIRST_TEXT;
    /**
     * reportEvent writes this value into each inline record and then increments it, so successive
     * records carry rising numbers starting at 0.
     */
    public static long eventSequence = 0;
    /**
     * Volatile is what makes the double-checked locking in getInstance sound: without it, a thread
     * could see a non-null reference to an instance whose constructor has not finished.
     */
    public static volatile AdConfig2 instance = null;
    public static final String BANNER_CONFIG_NAME;
    public static final String SIXTH_TEXT;
    public static final String SEVENTH_TEXT;
    public static final String INTERSTITIAL_CONFIG_NAME;
    public static final String FOURTH_TEXT;
    public UnifiedBannerView bannerView;
    public NativeAdItemView feedBannerView;
    public UnifiedBannerView spareBannerView;
    public UnifiedInterstitialAD interstitialAd;
    public NativeExpressADView expressAdView;
    public RewardVideoAD rewardVideoAd;
    public NativeUnifiedADData nativeAd;
    public FrameLayout interstitialContainer;
    public FrameLayout bannerContainer;
    public NativeUnifiedADData bannerNativeAd;
    public boolean attachExtra = false;
    public boolean reportAll = false;
    public boolean loadEnabled = true;
    public final DedupCache primaryCooldown = new DedupCache(600000);
    public final DedupCache secondaryCooldown = new DedupCache(600000);
    public final AdCache interstitialState = new AdCache();
    public final AdCache bannerState = new AdCache();
    public final AdCache rewardState = new AdCache();
    public final AdCache fullScreenState = new AdCache();
    public final AdCache nativeState = new AdCache();
    public final AdCache expressState = new AdCache();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AdConfig reportState = new AdConfig();
    public int gravity = Gravity.CENTER;
    public String ratioConfig = "";
    public String otherConfig = "";
    public int loadTimeout = 3000;
    public int lastShownType = -1;
    public int lastLoadedType = -1;
    public final ExpiringCache configCache = new ExpiringCache();
    public final ExpiringCache secondaryConfigCache = new ExpiringCache();
    /**
     * Each executor runs its tasks one at a time in the order they were submitted. reportEvent
     * posts its CacheWriteTask to sendExecutor.
     */
    public final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Report JSON objects queued under an integer type. flushReports copies this map, clears it,
     * and merges every list into one array.
     */
    public final HashMap<Integer, List<JSONObject>> pendingReports = new HashMap<>();

    static {
        // Each final String constant is set once, when the class loads, from AdUtils.xorDecode.
        FIRST_TEXT = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        BANNER_CONFIG_NAME = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        INTERSTITIAL_CONFIG_NAME = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        FOURTH_TEXT = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        FIFTH_TEXT = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        SIXTH_TEXT = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        SEVENTH_TEXT = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    }

    public static AdConfig2 getInstance() {
        if (instance == null) {
            // The first check skips locking once the instance exists. The second check, made
            // inside the lock, stops two threads that both passed the first check from each
            // creating an instance.
            synchronized (AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }
        return instance;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup. Null views, unattached views and any
     * exception are ignored, so callers may pass a view in any state.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null && (parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * nextInt(100) yields 0 to 99, so a percent of 30 succeeds on draws 0 to 29, which is 30
     * chances in 100. A percent of 0 or less never succeeds, and 100 or more always does.
     */
    public static boolean rollPercent(int percent) {
        return percent > 0 && new Random().nextInt(100) < percent;
    }

    // Sizes the layout to the shorter screen side with a 6.4:1 aspect ratio.
    public static void resizeBanner(AdConfig2 manager, Context context, FrameLayout layout) {
        try {
            // If the layout has no params yet, the null dereference is caught and nothing changes.
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // The shorter side is used, so a landscape screen still gets a portrait-width banner.
            // For example, 2340x1080 gives width 1080 and height round(1080/6.4) = round(168.75) =
            // 169.
            if (widthPixels > heightPixels) {
                widthPixels = heightPixels;
            }
            layoutParams.width = widthPixels;
            layoutParams.height = Math.round(widthPixels / 6.4F);
        } catch (Throwable ignored) {
        }
    }

    // Sends all pending report entries in one batch and clears the queue.
    public static void flushReports(AdConfig2 manager, Context context) {
        try {
            // The shared map is copied and cleared before any output is built. A later exception
            // therefore drops this batch rather than resending it, and entries queued after the
            // clear wait for the next flush.
            HashMap<Integer, List<JSONObject>> map = new HashMap<>();
            map.putAll(manager.pendingReports);
            manager.pendingReports.clear();
            if (map.size() > 0) {
                JSONArray array = new JSONArray();
                for (Integer type : map.keySet()) {
                    List<JSONObject> list = map.get(type);
                    // Null or empty lists are skipped. If every list is empty, nothing is passed
                    // to Gs.udata, but the queue has already been cleared.
                    if (list != null && list.size() > 0) {
                        for (JSONObject item : list) {
                            array.put(item);
                        }
                    }
                }
                if (array.length() > 0) {
                    JSONObject payload = new JSONObject();
                    // The merged array goes under a single key, and the resulting JSON text is
                    // handed to Gs.udata.
                    payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), array);
                    Gs.udata(context, payload.toString(), null);
                }
                map.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    // Parses key/value pairs out of config and returns the value stored for key.
    public static String lookupValue(AdConfig2 manager, String key, String config) {
        try {
            // An empty config, or one that lacks the decoded marker, is returned unchanged instead
            // of being looked up.
            if (TextUtils.isEmpty(config)
                    || !config.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                return config;
            }
            HashMap<String, String> map = new HashMap<>();
            ArrayList<String> list = new ArrayList<>();
            // When config contains the decoded separator it is split into entries. Otherwise the
            // whole string is treated as one entry.
            if (config.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                String[] entries = config.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (entries != null && entries.length > 0) {
                    list.addAll(Arrays.asList(entries));
                }
            } else {
                list.add(config);
            }
            if (list.size() > 0) {
                int size = list.size();
                int i = 0;
                while (i < size) {
                    String entry = list.get(i);
                    i++;
                    String[] pair = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    // Only entries that split into exactly two non-empty parts are kept. A later
                    // entry with the same key overwrites an earlier one.
                    if (pair != null && pair.length == 2 && !TextUtils.isEmpty(pair[0]) && !TextUtils.isEmpty(pair[1])) {
                        map.put(pair[0], pair[1]);
                    }
                }
            }
            if (map.containsKey(key)) {
                return map.get(key);
            }
        } catch (Throwable ignored) {
        }
        // Returns an empty string when the key is absent or parsing throws, which differs from the
        // unchanged config returned by the early exit.
        return "";
    }

    /**
     * Closes the interstitial and takes its container and the express view off screen. It does not
     * null interstitialAd or expressAdView, so destroyAds can still release them afterwards.
     */
    public final void closeInterstitial() {
        try {
            UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.close();
            }
            FrameLayout frameLayout = this.interstitialContainer;
            if (frameLayout != null) {
                removeFromParent(frameLayout);
                this.interstitialContainer = null;
            }
            NativeExpressADView nativeExpressADView = this.expressAdView;
            if (nativeExpressADView != null) {
                removeFromParent(nativeExpressADView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each banner view is detached before the banner objects are destroyed and nulled. Dismissing
     * BasePopupWindow.current sits outside the try, so it runs even if a teardown step throws, and
     * its own exceptions are not caught.
     */
    public final void destroyBanner() {
        try {
            UnifiedBannerView unifiedBannerView = this.bannerView;
            if (unifiedBannerView != null) {
                removeFromParent(unifiedBannerView);
            }
            NativeAdItemView nativeAdItemView = this.feedBannerView;
            if (nativeAdItemView != null) {
                removeFromParent(nativeAdItemView);
                this.feedBannerView = null;
            }
            UnifiedBannerView currentBannerView = this.bannerView;
            if (currentBannerView != null) {
                currentBannerView.destroy();
                this.bannerView = null;
            }
            NativeUnifiedADData nativeUnifiedADData = this.bannerNativeAd;
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.destroy();
                this.bannerNativeAd = null;
            }
        } catch (Throwable ignored) {
        }
        BasePopupWindow overlayAd = BasePopupWindow.current;
        if (overlayAd != null) {
            overlayAd.dismiss();
            BasePopupWindow.current = null;
        }
    }

    // Returns the configured percentage for the given type, 100 if listed without one.
    public final int percentFor(int type, int defaultPercent) {
        if (!TextUtils.isEmpty(this.ratioConfig)) {
            try {
                String[] entries = this.ratioConfig.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (entries != null && entries.length > 0) {
                    for (String entry : entries) {
                        String[] pair = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                        // Compares the type's decimal text with the first field, and the first
                        // matching entry wins. For type 3, an entry keyed "3" with value "40"
                        // returns 40, while a bare "3" returns 100.
                        if (pair != null && pair.length >= 1 && ("" + type).equals(pair[0])) {
                            if (pair.length >= 2) {
                                // A non-numeric value throws and is caught. The loop is then
                                // abandoned and defaultPercent is returned, without any later
                                // entries being checked.
                                return Integer.valueOf(pair[1]);
                            }
                            return 100;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return defaultPercent;
    }

    /**
     * Destroys the interstitial, native and express ads. interstitialAd and expressAdView are set
     * to null, so a repeat call skips them.
     */
    public final void destroyAds() {
        try {
            UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.destroy();
                this.interstitialAd = null;
            }
            NativeUnifiedADData nativeUnifiedADData = this.nativeAd;
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.destroy();
            }
            NativeExpressADView nativeExpressADView = this.expressAdView;
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
                this.expressAdView = null;
            }
        } catch (Throwable ignored) {
        }
    }

    public final void reportEvent(Context context, String positionId, String slotId, String eventKey, int eventType, String extra) {
        try {
            // For type 4, the elapsed-realtime start is stamped on the shared AdConstantsHolder
            // constants before any filtering.
            if (4 == eventType) {
                AdManager4 settings = AdConstantsHolder.constants;
                settings.requestStartMs = SystemClock.elapsedRealtime();
            }
            // Types 1 and 4 are always reported. Any other type is reported only when reportAll is
            // set.
            if (this.reportAll || eventType == 1 || eventType == 4) {
                AdManager4 settings = AdConstantsHolder.constants;
                // When a type config exists, the rate parsed for this type is passed to a
                // CacheWriteTask on sendExecutor, and the method returns. The inline JSON record
                // and the per-key count below are then skipped.
                if (!TextUtils.isEmpty(settings.typeConfig)) {
                    int rate = AdManager4.parseTypeValue(eventType, settings.typeConfig);
                    // The queued task gets the application context, so it never holds on to the
                    // caller's context, which may be an activity.
                    Context applicationContext = context.getApplicationContext();
                    this.sendExecutor.execute(new CacheWriteTask(this, eventType, eventKey, positionId, slotId, rate, applicationContext));
                    return;
                }
                JSONObject object = new JSONObject();
                object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotId);
                object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventKey);
                object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), positionId);
                object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventType);
                if (this.attachExtra) {
                    object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), "" + extra);
                }
                // The post-increment stores the current value before it is increased, so the first
                // record carries 0.
                object.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventSequence++);
                Gs.udata(context, object.toString(), null);
                // For type 4, inline reports are counted per eventKey in CacheHolder.cache, and
                // empty keys are not counted. For example, the third report with the same key
                // stores 3.
                if (eventType == 4) {
                    if (CacheHolder.instance == null) {
                        synchronized (CacheHolder.class) {
                            if (CacheHolder.instance == null) {
                                CacheHolder.instance = new CacheHolder();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(eventKey)) {
                        HashMap<String, Integer> counts = CacheHolder.cache;
                        if (counts.containsKey(eventKey)) {
                            counts.put(eventKey, counts.get(eventKey) + 1);
                        } else {
                            counts.put(eventKey, 1);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The cache key is the built config name plus one of two suffixes chosen by ActivityTracker's
     * foreground flag, so the foreground and background results are cached separately.
     */
    public final void loadConfig(Context context, String configName, Gs.ConfigCallback configCallback) {
        StringBuilder keyBuilder = UrlBuilder.build(configName);
        String cacheKey = keyBuilder.append(ActivityTracker.getInstance().foreground ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : AdUtils.xorDecode(new byte[]{}, new byte[]{})).toString();
        String cachedConfig = this.configCache.getValue(cacheKey);
        if (!TextUtils.isEmpty(cachedConfig)) {
            // A cache hit is posted to mainHandler, so the callback runs on the main thread after
            // this method returns rather than inline. A miss goes to Gs.getOtherConfigSync with a
            // ConfigListener that holds cacheKey.
            this.mainHandler.post(new ConfigCallbackTask(configCallback, cachedConfig, 0));
        } else {
            Gs.getOtherConfigSync(context, configName, new ConfigListener(this, configCallback, cacheKey));
        }
    }
}
