/*
 * Serves every ad request of the game from one shared controller. An entry point first resolves
 * the slot's configuration, answered from configCache per key and foreground state. A config
 * callback then calls the loader for the slot's type, and that type's listener shows the ad and
 * reports events. Fields hold the global settings written by applyConfig, the ads now on screen
 * and the events waiting for a batched send. Each loader first takes down the previous ad of its
 * kind through the destroy methods, then loads through AdManager's preload cache when a placement
 * config string is given, or straight from the SDK with the position id otherwise.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.fc.feedad.DraggableAdLayout;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The controller of the xiaomi mediation ads, held by {@link AdConstantsHolder#constants}.
 * <p>
 * Its entry points ask for the configuration of a slot ({@link #loadConfig}) and hand the answer to
 * one of the config callbacks ({@link AdLoadConfigListener}, {@link AdConfigCallback},
 * {@link BannerLoadListener}, {@link AdResultDispatcher}); these pick the next placement of a
 * placement configuration ({@link AdCache}) and call the loader for its type:
 * 0 banner, 1 feed banner, 7 template banner, 2 interstitial, 5 full-screen video, 4 reward video,
 * 3 and 6 feed interstitial, 8 template ads, 10 full-screen feed. With a placement configuration
 * the ads come through the preload cache ({@link AdManager}), else straight from the SDK.
 * The listeners of each type show the ads, report through {@link #reportEvent} and tear them down
 * through the destroy methods here.
 */
public final class AdManager4 {
    public static final String TAG = AdManager4.class.getSimpleName();
    /**
     * Shared by all instances. It holds the filter lists and filtered types read by
     * isEnabledForType and isFiltered, and applyConfig refills it.
     */
    public static final ListConfigParser parserInstance = new ListConfigParser();

    /**
     * Main-thread handler: results, cached config answers, delayed flushes and bring-to-front
     * tasks all run through it, so they reach callers on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so event records and flushes run one at a time, in the order they are
     * submitted.
     */
    public final ExecutorService statsExecutor = Executors.newSingleThreadExecutor();
    /**
     * Events waiting for a batched send, grouped by event type; flushStats empties it.
     */
    public final HashMap<Integer, List<JSONObject>> pendingEvents = new HashMap<>();
    /**
     * Set while a delayed flush is posted, so scheduleFlush never has more than one pending.
     */
    public boolean flushScheduled = false;
    /**
     * Configuration answers per cache key. applyConfig changes its timeout only when the config
     * gives a positive one.
     */
    public final ExpiringCache configCache = new ExpiringCache();
    public final ExpiringCache secondaryConfigCache = new ExpiringCache(0);
    public final AdConfig showStrategy = new AdConfig();
    public Context appContext;

    // placement configurations, one per kind of request
    public final AdCache adCache = new AdCache();
    public final AdCache primaryCache = new AdCache();
    public final AdCache secondaryCache = new AdCache();
    public final AdCache tertiaryCache = new AdCache();
    public final AdCache quaternaryCache = new AdCache();
    public final AdCache extraCache = new AdCache();
    public final AdCache fallbackCache = new AdCache();
    public final AdCache primaryTypeCache = new AdCache();
    public final AdCache secondaryTypeCache = new AdCache();

    // settings of the global configuration (see applyConfig)
    public boolean configLoaded = false;
    /**
     * isAdAllowed returns true only when this and configLoaded are both set; applyConfig writes
     * only this one.
     */
    public boolean adsAllowed = false;
    public boolean debugMode = false;
    public boolean reportAll = false;
    /**
     * The only flag that applyConfig turns on when the config has no value for it.
     */
    public boolean checkExpired = true;
    public boolean usePositionConfig = false;
    public boolean reusePopup = false;
    public boolean largeCloseButton = false;
    public boolean largeFeedCloseButton = false;
    public boolean fullScreen = false;
    public boolean waitForAllLoads = false;
    public boolean hasPendingStats = false;
    public boolean scaleEnabled = false;
    /**
     * Changed only through setRetryCount, which ignores zero and negative values.
     */
    public int retryCount = 0;
    public int rollCounter = 0;
    public int minDelay = 0;
    public String typeConfig = "";
    public String frequencyKey = "";
    public String frequency = "";
    public String infoReportRule = "";
    public String closeButtonRule = "";
    public String primarySlot = "";
    public String fallbackSlot = "";
    public String frequencyKeyA = "";
    public String frequencyKeyB = "";
    public String slotName = "";

    // times, set by the listeners and the other managers
    public long requestStartMs = 0L;
    public long lastDismissTime = 0L;
    public long lastCloseTime = 0L;

    // ads on screen, set by the listeners that show them; the destroy methods below take them down
    // banners (types 0, 1, 7), each in its layer of the caller's container
    public MMBannerAd bannerAd;
    public MMFeedAd feedBannerAd;
    public MMTemplateAd templateBannerAd;
    /**
     * One layer per banner type in the caller's container; newBannerLayer replaces the entry for
     * its type.
     */
    public final HashMap<Integer, FrameLayout> bannerLayers = new HashMap<>();
    // interstitial (type 2) and full-screen video (type 5)
    public MMFullScreenInterstitialAd interstitialAd;
    public MMFullScreenInterstitialAd fullScreenVideoAd;
    // template ads (type 8) and the layers they are shown in
    public final ArrayList<MMTemplateAd> templateAds = new ArrayList<>();
    /**
     * Created by loadAdForType8 over the window's decor view when no container is given;
     * destroyTemplateAds removes it.
     */
    public FrameLayout topLayer;
    public FrameLayout bottomLayer;
    // the feed ad shown over the screen (types 3, 6 and 10) and its view
    public MMFeedAd overlayFeedAd;
    public View overlayView;
    // the floating feed ad (showFloatAd) and its popup
    public MMFeedAd feedAd;
    public AdPopupWindow popupWindow;
    public DraggableAdLayout dragView;

    /**
     * Detaches the view from a ViewGroup parent. A null view, a view without a parent and any
     * error leave things as they are.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Example: 30 is true when the draw from 0 to 99 is below 30, about three times in ten. Zero
     * or a negative value never draws and gives false.
     */
    public static boolean rollPercent(int percent) {
        return percent > 0 && new Random().nextInt(100) < percent;
    }

    // A value the configuration gives for the request; a positive one is the retry count
    public static void setRetryCount(AdManager4 manager, int value) {
        // Zero or a negative value keeps the previous retryCount, so a config without the value
        // does not reset it.
        if (value > 0) {
            try {
                manager.retryCount = value;
            } catch (Throwable ignored) {
            }
        }
    }

    // The batch size for an event type: entries are a type alone or a type with its size
    public static int parseTypeValue(int type, String config) {
        // Example: with one entry for type 4 alone and one for type 1 with size 20, type 4 gives
        // 1, type 1 gives 20 and an unlisted type gives 1. A size that is not a number throws
        // inside the try, and 1 is returned then too.
        if (!TextUtils.isEmpty(config)) {
            try {
                String[] entries = config.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                for (String entry : entries) {
                    String[] pair = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    // The first entry for the type wins; later duplicates are never read.
                    if (pair.length >= 1 && ("" + type).equals(pair[0])) {
                        return pair.length >= 2 ? Integer.valueOf(pair[1]) : 1;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return 1;
    }

    public static void logDebug(AdManager4 manager, Object info) {
        // Logs only in debug mode; a null info is printed as the text null.
        if (manager.debugMode) {
            Log.d(TAG, String.valueOf(info));
        }
    }

    // Sends all queued events in one batch and clears the queue
    public static void flushStats(AdManager4 manager, Context context) {
        try {
            // The queue is copied and cleared before the batch is built, so events added meanwhile
            // wait for the next flush.
            HashMap<Integer, List<JSONObject>> events = new HashMap<>();
            events.putAll(manager.pendingEvents);
            manager.pendingEvents.clear();
            if (events.size() > 0) {
                JSONArray array = new JSONArray();
                for (Integer type : events.keySet()) {
                    List<JSONObject> list = events.get(type);
                    if (list != null) {
                        // Events of all types go into one array, ordered by the map's key order
                        // and then by list order.
                        for (Object item : list) {
                            array.put(item);
                        }
                    }
                }
                // Nothing is sent when every list was null or empty.
                if (array.length() > 0) {
                    JSONObject payload = new JSONObject();
                    payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), array);
                    Gs.udata(context, payload.toString(), null);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Applies the global configuration to the controller and tells the callback the outcome
    public static void applyConfig(String data, LoadCallback callback) {
        AdManager4 manager = AdConstantsHolder.constants;
        // Null or empty data fails with code 3 and an empty message, and no setting changes.
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.fail(3, "");
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A flag is on only for the value 1; a missing key gives the default in each call (0,
            // except for checkExpired).
            manager.adsAllowed = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.debugMode = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.reportAll = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.checkExpired = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1) == 1;
            manager.usePositionConfig = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.reusePopup = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.largeCloseButton = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.largeFeedCloseButton = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.fullScreen = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.waitForAllLoads = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.hasPendingStats = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.scaleEnabled = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            manager.rollCounter = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
            manager.minDelay = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
            manager.typeConfig = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.frequencyKey = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.frequency = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.infoReportRule = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.closeButtonRule = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.primarySlot = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.fallbackSlot = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.frequencyKeyA = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.frequencyKeyB = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            manager.slotName = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // A missing or non-positive value leaves retryCount unchanged.
            setRetryCount(manager, json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0));
            long timeout = json.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0L);
            if (timeout > 0L) {
                manager.configCache.setCacheTimeoutMs(timeout);
            }
            // Two nested strings of the config feed the shared filter parser and the show
            // strategy.
            parserInstance.parseConfig(json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            manager.showStrategy.parseConfig(json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            if (callback != null) {
                callback.success();
            }
        } catch (Throwable e) {
            // Settings read before the error stay applied. The stack trace is passed on only in
            // debug mode; otherwise the message is empty.
            if (callback != null) {
                callback.fail(3, manager.debugMode ? Log.getStackTraceString(e) : "");
            }
        }
    }

    public final void init(Context context) {
        // Only the first non-null context is kept, as its application context; later calls never
        // replace it.
        if (this.appContext == null && context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    // ---- entry points ----

    /** Asks for the global configuration; it is kept for later starts and applied unless skipApply. */
    public final void fetchConfig(Activity activity, boolean skipApply, LoadCallback callback) {
        init(activity);
        // The answer goes to ConfigResultCallback, together with skipApply and the caller's
        // callback.
        Gs.getOtherConfigSync(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                new ConfigResultCallback(this, activity, skipApply, callback));
    }

    /** An interstitial-like ad for a slot. */
    public final void showAd(Activity activity, String adType, String defaultId, AdCallback callback) {
        init(activity);
        // The request time comes from elapsedRealtime, which does not jump with the wall clock, so
        // the listener can measure how long configuration and load took.
        loadConfig(activity, adType, new AdLoadConfigListener(this, new RetryingAdCallback(callback, 5), activity, adType,
                defaultId, SystemClock.elapsedRealtime()));
    }

    /** A rewarded ad for a slot; every result reaches the callback once. */
    public final void showRewardAd(Activity activity, String adType, String defaultId, AdCallback callback) {
        init(activity);
        // Two deduplicating wrappers, tagged 0 and 1, go to the config callback along with a third
        // plain wrapper. All three wrap the same caller callback.
        DedupeAdCallback adSlot = new DedupeAdCallback(new RetryingAdCallback(callback, 3), 0);
        DedupeAdCallback fallbackSlot = new DedupeAdCallback(new RetryingAdCallback(callback, 9), 1);
        loadConfig(activity, adType, new AdConfigCallback(this, adSlot, activity, adType, defaultId,
                SystemClock.elapsedRealtime(), fallbackSlot, new RetryingAdCallback(callback, 1)));
    }

    /** A banner for a slot, shown in the container. */
    public final void showBanner(Activity activity, ViewGroup container, String slotType, String defaultAdId, AdCallback callback) {
        init(activity);
        loadConfig(activity, slotType, new BannerLoadListener(this, new RetryingAdCallback(callback, 6), defaultAdId, slotType,
                activity, container, SystemClock.elapsedRealtime()));
    }

    /** An interstitial or template ad for the configuration key; templates go into the container. */
    public final void showOverlayAd(Activity activity, ViewGroup container, String key, AdCallback callback) {
        init(activity);
        loadConfig(activity, key, new AdResultDispatcher(this, new RetryingAdCallback(callback, 7), activity, container));
    }

    /** A floating feed ad for the position, placed at x, y. */
    public final void showFloatAd(Activity activity, String positionId, String slotId, int x, int y, AdCallback callback) {
        init(activity);
        AdCallbackBase listener;
        // With ads allowed, the type-9 listener gets the retrying wrapper; otherwise
        // FeedAdListener gets the caller's callback as it is. Both load positionId straight from
        // the SDK, never through the preload cache.
        if (isAdAllowed()) {
            listener = new FeedAdLoadListener2(9, x, y, activity, new RetryingAdCallback(callback, 2), this, positionId, slotId);
        } else {
            listener = new FeedAdListener(this, positionId, callback, activity, slotId, 0, x, y);
        }
        // The listener learns the position id before the load starts.
        listener.codeId = positionId;
        MMAdFeed feed = new MMAdFeed(activity.getApplication(), positionId);
        feed.onCreate();
        feed.load(newConfig(activity), listener);
    }

    /** Asks for the configuration under key, from the cache while it is fresh. */
    public final void loadConfig(Context context, String key, Gs.ConfigCallback callback) {
        init(context);
        // Answers are cached separately for foreground and background: the key gets one of two
        // suffixes, chosen by ActivityTracker's foreground flag.
        String cacheKey = UrlBuilder.build(key).append(ActivityTracker.getInstance().foreground
                ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : AdUtils.xorDecode(new byte[]{}, new byte[]{})).toString();
        String value = this.configCache.getValue(cacheKey);
        // A fresh cached answer is posted to the main handler rather than called here, so the
        // callback runs on the main thread after loadConfig returns.
        if (!TextUtils.isEmpty(value)) {
            this.handler.post(new ConfigCallbackTask(callback, value, 2));
        } else {
            // On a miss, Gs is asked, and ConfigListener is handed the cache key along with the
            // callback.
            Gs.getOtherConfigSync(context, key, new ConfigListener(this, callback, cacheKey));
        }
    }

    // ---- settings and rules ----

    public final boolean isAdAllowed() {
        return this.configLoaded && this.adsAllowed;
    }

    public final boolean isScaleEnabled() {
        return this.scaleEnabled;
    }

    // True when the rule lists the type; a listed percentage is rolled when roll is set
    public final boolean checkFrequency(int type, String rule, boolean roll) {
        // An empty rule lists nothing. Example: an entry for type 2 with 30 and roll set passes
        // about three times in ten, and 100 or more always passes. With roll unset, or with no
        // percentage in the entry, a listed type always passes. A percentage that is not a number
        // falls into the catch and gives false.
        if (TextUtils.isEmpty(rule)) {
            return false;
        }
        try {
            String[] entries = rule.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            for (String entry : entries) {
                String[] pair = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (pair.length >= 1 && ("" + type).equals(pair[0])) {
                    if (pair.length >= 2 && roll) {
                        int percent = Integer.valueOf(pair[1]);
                        return percent >= 100 || rollPercent(percent);
                    }
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // Whether the filter lists apply to ads of this type
    public final boolean isEnabledForType(int type) {
        // Compared as text, so the list must hold the type as its plain decimal digits.
        return parserInstance.filteredTypes.contains("" + type);
    }

    // Whether an ad is filtered out by the lists: its position, a word of its title, its package,
    // or its app being installed already
    public final boolean isFiltered(Context context, int type, String positionId, String title, String packageName,
                                    long weight, int price, boolean installed) {
        try {
            // The checks run in this order and the first hit returns true; an error while reading
            // the lists ends in false.
            if (!TextUtils.isEmpty(positionId) && parserInstance.blockedPositionIds.contains(positionId)) {
                return true;
            }
            if (!TextUtils.isEmpty(title)) {
                for (String word : parserInstance.blockedTitleWords) {
                    // Empty words are skipped, because contains with an empty string is true for
                    // every title.
                    if (!TextUtils.isEmpty(word) && title.contains(word)) {
                        return true;
                    }
                }
            }
            if (!TextUtils.isEmpty(packageName) && parserInstance.blockedPackages.contains(packageName)) {
                return true;
            }
            // An installed app is filtered only for types listed in blockedInstalledTypes.
            if (installed && parserInstance.blockedInstalledTypes.contains("" + type)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // ---- results and reports ----

    public final void postResult(AdCallback callback, int code) {
        // A null callback is ignored; the result code reaches the callback through
        // CallbackRunnable on the main thread.
        if (callback != null) {
            this.handler.post(new CallbackRunnable(callback, code, 0));
        }
    }

    public final void postResultDelayed(AdCallback callback, int code) {
        if (callback != null) {
            // Same as postResult, but one second later.
            this.handler.postDelayed(new CallbackRunnable(callback, code, 0), 1000L);
        }
    }

    public final void reportEvent(Context context, String positionId, String name, String adId, String eventKey,
                                  String slotId, int eventType, String extra) {
        try {
            // Type 4 marks the request start time, even when the event itself is not sent.
            if (4 == eventType) {
                this.requestStartMs = SystemClock.elapsedRealtime();
            }
            // Without reportAll, only event types 1 and 4 are sent; all others are dropped.
            if (this.reportAll || eventType == 1 || eventType == 4) {
                Context applicationContext = context.getApplicationContext();
                // With a type config, the event is recorded on the stats executor with its type's
                // batch size, and a flush is scheduled for whatever stays queued. Without one, the
                // event is sent alone at once.
                if (!TextUtils.isEmpty(this.typeConfig)) {
                    int batchSize = parseTypeValue(eventType, this.typeConfig);
                    this.statsExecutor.execute(new EventRecordTask(this, eventType, eventKey, positionId, adId, slotId,
                            batchSize, applicationContext));
                    scheduleFlush(applicationContext);
                    return;
                }
                JSONObject payload = new JSONObject();
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), positionId);
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), name);
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), adId);
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventKey);
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotId);
                payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventType);
                // The extra text goes out only in debug mode; a null extra is sent as the text
                // null.
                if (this.debugMode) {
                    payload.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), "" + extra);
                }
                Gs.udata(applicationContext, payload.toString(), null);
            }
        } catch (Throwable ignored) {
        }
    }

    // Events left in a batch that is not full go out a minute later
    public final void scheduleFlush(Context context) {
        // The flag is cleared when the delay ends. The TaskRunnable then joins the stats executor
        // behind any record tasks queued before it.
        if (!this.flushScheduled) {
            this.flushScheduled = true;
            this.handler.postDelayed(() -> {
                this.flushScheduled = false;
                this.statsExecutor.execute(new TaskRunnable(this, context));
            }, 60000L);
        }
    }

    // A second report for a click on an ad whose app is not installed
    public final void reportClickFollowUp(Activity activity, String positionId, String eventKey, String adId, String name, String slotId) {
        // Sent as event type 5, which reportEvent sends only when reportAll is set.
        reportEvent(activity, positionId, adId, name, eventKey, slotId, 5, "");
    }

    // Brings the game back to the front a while after an ad was clicked
    public final void scheduleBringToFront(Activity activity, int delay) {
        try {
            // Runs delay milliseconds later on the main handler; a null activity or any other
            // failure is swallowed.
            this.handler.postDelayed(new TaskRunnable(activity.getApplicationContext(), activity.getPackageName()), delay);
        } catch (Throwable ignored) {
        }
    }

    // ---- loaders ----

    public static MMAdConfig newConfig(Activity activity) {
        // Used by every direct SDK load in this class. The view size is the screen size in dp,
        // while the preload path in AdManager sets only image sizes.
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = AdUtils.getScreenWidthDp(activity);
        config.viewHeight = AdUtils.getScreenHeightDp(activity);
        return config;
    }

    // A layer of the container for the banner of this type, in place of the one before
    public final FrameLayout newBannerLayer(Activity activity, ViewGroup container, int type) {
        // The old view of this type leaves first, then its ad is destroyed, so there is at most
        // one banner of each type on screen.
        destroyAdsByType(type);
        destroyBannerAds(type);
        FrameLayout layer = new FrameLayout(activity);
        // With a null container the layer is still stored but never shown.
        if (container != null) {
            container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.bannerLayers.put(type, layer);
        return layer;
    }

    // Type 0: banner
    public final void loadAdForType0(Activity activity, String adId, String config, ViewGroup container, AdCallback callback,
                                     String extra, int closeCount) {
        FrameLayout layer = newBannerLayer(activity, container, 0);
        BannerAdHandler handler = new BannerAdHandler(this, activity, callback, adId, extra, "", closeCount,
                SystemClock.elapsedRealtime(), layer);
        MMAdBanner banner = new MMAdBanner(activity.getApplication(), adId);
        banner.onCreate();
        MMAdConfig adConfig = newConfig(activity);
        // The SDK draws the banner into the new layer, not straight into the caller's container.
        adConfig.setBannerContainer(layer);
        adConfig.setBannerActivity(activity);
        banner.load(adConfig, handler);
    }

    // Type 1: feed ad shown as a banner
    public final void loadAdForType1(Activity activity, String adId, String config, ViewGroup container, AdCallback callback,
                                     String extra, int clickCount, int closeCount, long startTime, String slotType) {
        FrameLayout layer = newBannerLayer(activity, container, 1);
        // clickCount goes to AdUtils.updateScalePercent before the load starts.
        AdUtils.updateScalePercent(activity, clickCount);
        FeedAdView listener = new FeedAdView(this, activity, callback, adId, extra, slotType, closeCount, startTime, layer);
        loadFeed(activity, adId, config, 1, listener);
    }

    // Type 7: template ad shown as a banner
    public final void loadAdForType7(int closeCount, long startTime, Activity activity, ViewGroup container, AdCallback callback,
                                     String adId, String config, String extra, String slotType) {
        FrameLayout layer = newBannerLayer(activity, container, 7);
        TemplateAdLoader loader = new TemplateAdLoader(this, activity, callback, adId, extra, slotType, closeCount, startTime, layer, 7);
        loadTemplate(activity, adId, config, layer, loader);
    }

    // Type 2: interstitial
    public final void loadAdForType2(int closeCount, long requestTime, Activity activity, AdCallback callback, String adId,
                                     String config, String extra, String adType, boolean cached) {
        // Only the previous interstitial is destroyed; a full-screen video on screen stays.
        destroyInterstitial();
        FullScreenInterstitialLoader loader = new FullScreenInterstitialLoader(this, activity, callback, adId, extra, adType,
                closeCount, requestTime, cached);
        loadFullScreen(activity, adId, config, loader);
    }

    // Type 5: full-screen video
    public final void loadAdForType5(int closeCount, long requestTime, Activity activity, AdCallback callback, String adId,
                                     String config, String extra, String adType, boolean cached) {
        // Only the previous full-screen video is destroyed; the trailing null below only picks the
        // other FullScreenInterstitialLoader constructor.
        destroyFullScreenAd();
        FullScreenInterstitialLoader loader = new FullScreenInterstitialLoader(this, activity, callback, adId, extra, adType,
                closeCount, requestTime, cached, (EmptyHolder) null);
        loadFullScreen(activity, adId, config, loader);
    }

    // Type 4: reward video
    public final void loadAdForType4(int closeCount, long requestTime, Activity activity, AdCallback callback, String adId,
                                     String config, String extra, String adType, boolean cached) {
        AdEventRelay listener = new AdEventRelay(this, activity, callback, adId, extra, adType, closeCount, requestTime, cached);
        // With a placement config, the request goes through AdManager's preload cache and adId is
        // not used; without one, the SDK loads adId directly. No earlier reward ad is destroyed,
        // since none is kept in a field.
        if (!TextUtils.isEmpty(config)) {
            AdManager.getInstance().loadRewardVideo(activity, config, listener);
            return;
        }
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), adId);
        rewardVideo.onCreate();
        MMAdConfig adConfig = newConfig(activity);
        adConfig.setRewardVideoActivity(activity);
        rewardVideo.load(adConfig, listener);
    }

    // A reward video from the default position, when no placement configuration came
    public final void loadRewardAd(Activity activity, AdCallback callback, String adId, long requestTime) {
        // The empty config always takes the direct path, with close count 0, empty extra and type,
        // and cached false.
        loadAdForType4(0, requestTime, activity, callback, adId, "", "", "", false);
    }

    // Type 3: feed ad shown as an interstitial
    public final void loadAdForType3(Activity activity, String adId, String config, AdCallback callback, String extra,
                                     int closeCount, long requestTime, String adType) {
        // Both feed interstitial types clear the overlay layers and destroy the last overlay feed
        // ad first; the type, 3 or 6, goes to both the listener and loadFeed.
        destroyTemplateAds();
        destroyOverlayFeedAd();
        FeedAdLoadListener listener = new FeedAdLoadListener(this, activity, callback, adId, extra, adType, closeCount,
                requestTime, 3);
        loadFeed(activity, adId, config, 3, listener);
    }

    // Type 6: feed ad shown over the whole screen
    public final void loadAdForType6(Activity activity, String adId, String config, AdCallback callback, String extra,
                                     int closeCount, long requestTime, String adType) {
        destroyTemplateAds();
        destroyOverlayFeedAd();
        FeedAdLoadListener listener = new FeedAdLoadListener(this, activity, callback, adId, extra, adType, closeCount,
                requestTime, 6);
        loadFeed(activity, adId, config, 6, listener);
    }

    // Type 10: feed ad shown over the whole screen for a while, like a splash
    public final void loadSplash(int closeCount, Activity activity, AdCallback callback, String adId, String extra) {
        // Only the overlay feed view and ad go, not the template layers. The empty config below
        // always loads adId straight from the SDK.
        destroyFeedAd();
        FeedAdLoadListener listener = new FeedAdLoadListener(this, activity, callback, adId, extra, "", closeCount,
                SystemClock.elapsedRealtime(), 10);
        loadFeed(activity, adId, "", 10, listener);
    }

    // Type 8: one template ad, in the container or over the screen
    public final void loadAdForType8(int closeCount, long requestTime, Activity activity, ViewGroup container, AdCallback callback,
                                     String adId, String config, String extra, String adType) {
        // The views leave before the template ads are destroyed.
        destroyTemplateAds();
        destroyAds();
        ViewGroup parent = container;
        // No container: a new top layer is added over the whole window and kept in topLayer, so
        // destroyTemplateAds can remove it.
        if (parent == null) {
            this.topLayer = new FrameLayout(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this.topLayer);
            parent = this.topLayer;
        }
        // Each ad gets its own holder inside the parent, and the SDK draws into that holder.
        FrameLayout holder = new FrameLayout(activity);
        parent.addView(holder);
        TemplateAdLoader loader = new TemplateAdLoader(this, activity, callback, adId, extra, adType, closeCount, requestTime, holder, 8);
        loadTemplate(activity, adId, config, holder, loader);
    }

    // Type 8 shown more than once: the index-th of them, the layers were set up by the caller
    public final void loadTemplateAd(Activity activity, ViewGroup top, ViewGroup bottom, int index, String adId, String config,
                                     AdCallback callback, String extra, AdInfo info, long requestTime, String adType) {
        // Nothing is destroyed here, so earlier template ads stay beside this one; index takes the
        // place of the close count in the loader.
        FrameLayout holder = new FrameLayout(activity);
        top.addView(holder);
        TemplateAdLoader loader = new TemplateAdLoader(this, activity, callback, adId, extra, adType, index, requestTime,
                holder, bottom, info);
        loadTemplate(activity, adId, config, holder, loader);
    }

    public final void loadFeed(Activity activity, String adId, String config, int type, AdCallbackBase listener) {
        // A non-empty placement config goes through AdManager's preload cache, which picks the
        // slots itself and ignores adId. Otherwise adId is loaded straight, with newConfig.
        if (!TextUtils.isEmpty(config)) {
            AdManager.getInstance().loadFeed(activity, config, type, listener);
            return;
        }
        MMAdFeed feed = new MMAdFeed(activity.getApplication(), adId);
        feed.onCreate();
        feed.load(newConfig(activity), listener);
    }

    public final void loadFullScreen(Activity activity, String adId, String config,
                                     MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
        // Same rule as loadFeed; the direct path ties the ad to the activity through
        // setInsertActivity.
        if (!TextUtils.isEmpty(config)) {
            AdManager.getInstance().loadFullScreenInterstitial(activity, config, listener);
            return;
        }
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(activity.getApplication(), adId);
        interstitial.onCreate();
        MMAdConfig adConfig = newConfig(activity);
        adConfig.setInsertActivity(activity);
        interstitial.load(adConfig, listener);
    }

    public final void loadTemplate(Activity activity, String adId, String config, ViewGroup container,
                                   MMAdTemplate.TemplateAdListener listener) {
        // Same rule again; on the direct path the SDK draws into the given container.
        if (!TextUtils.isEmpty(config)) {
            AdManager.getInstance().loadTemplate(activity, config, container, listener);
            return;
        }
        MMAdTemplate template = new MMAdTemplate(activity.getApplication(), adId);
        template.onCreate();
        MMAdConfig adConfig = newConfig(activity);
        adConfig.setTemplateContainer(container);
        template.load(adConfig, listener);
    }

    // ---- tear down ----

    // Banner views of a type (-1 all) leave the screen
    public final void destroyAdsByType(int type) {
        try {
            // Iterates over a copy of the keys, since removing entries while walking the map's own
            // key set would throw ConcurrentModificationException. Example: type 1 removes only
            // layer 1, and -1 removes every layer.
            for (Integer key : new ArrayList<>(this.bannerLayers.keySet())) {
                if (type == -1 || key == type) {
                    removeFromParent(this.bannerLayers.remove(key));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Banner ads of a type (-1 all) are destroyed
    public final void destroyBannerAds(int type) {
        try {
            // Each matching ad is destroyed and its field cleared; an exception in one destroy
            // skips the checks after it.
            if ((type == -1 || type == 0) && this.bannerAd != null) {
                this.bannerAd.destroy();
                this.bannerAd = null;
            }
            if ((type == -1 || type == 1) && this.feedBannerAd != null) {
                this.feedBannerAd.destroy();
                this.feedBannerAd = null;
            }
            if ((type == -1 || type == 7) && this.templateBannerAd != null) {
                this.templateBannerAd.destroy();
                this.templateBannerAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    public final void destroyInterstitial() {
        try {
            // If onDestroy throws, the field is not cleared.
            if (this.interstitialAd != null) {
                this.interstitialAd.onDestroy();
                this.interstitialAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    public final void destroyFullScreenAd() {
        try {
            if (this.fullScreenVideoAd != null) {
                this.fullScreenVideoAd.onDestroy();
                this.fullScreenVideoAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    // The layers over the screen (template and feed interstitial views) leave it
    public final void destroyTemplateAds() {
        // Only the views are removed; the template ads themselves stay until destroyAds.
        removeFromParent(this.topLayer);
        this.topLayer = null;
        removeFromParent(this.bottomLayer);
        this.bottomLayer = null;
        removeFromParent(this.overlayView);
        this.overlayView = null;
    }

    // The template ads are destroyed
    public final void destroyAds() {
        try {
            // A destroy that throws ends the loop, but the list is cleared in either case.
            for (MMTemplateAd ad : this.templateAds) {
                ad.destroy();
            }
        } catch (Throwable ignored) {
        }
        this.templateAds.clear();
    }

    // The feed ad of the interstitial is destroyed
    public final void destroyOverlayFeedAd() {
        try {
            if (this.overlayFeedAd != null) {
                this.overlayFeedAd.destroy();
                this.overlayFeedAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    // The full-screen feed ad leaves the screen and is destroyed
    public final void destroyFeedAd() {
        // The view is removed before its ad is destroyed.
        removeFromParent(this.overlayView);
        this.overlayView = null;
        destroyOverlayFeedAd();
    }

    // The floating ad leaves the screen
    public final void removeFloatAd() {
        // The popup is cleaned up and the draggable view detached; the feed ad itself stays until
        // destroyFloatAd.
        try {
            if (this.popupWindow != null) {
                this.popupWindow.cleanup();
                this.popupWindow = null;
            }
            if (this.dragView != null) {
                removeFromParent(this.dragView);
                this.dragView = null;
            }
        } catch (Throwable ignored) {
        }
    }

    // The floating ad is destroyed
    public final void destroyFloatAd() {
        try {
            if (this.feedAd != null) {
                this.feedAd.destroy();
                this.feedAd = null;
            }
        } catch (Throwable ignored) {
        }
    }

    // The popup already on screen stays in place of the new floating ad, which is dropped
    public final void attachToPopup(Activity activity, String positionId, AdCallback callback, String slotId, MMFeedAd ad) {
        try {
            // The ad already shown is kept. Only a different new ad is destroyed, and the caller
            // then gets result 1 on the main thread.
            if (ad != null && ad != this.feedAd) {
                ad.destroy();
            }
        } catch (Throwable ignored) {
        }
        postResult(callback, 1);
    }
}
