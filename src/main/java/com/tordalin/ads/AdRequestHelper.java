/*
 * A process-wide singleton that requests banner, native express, interstitial, full-screen video,
 * reward video and splash ads. Each load method builds a listener holding this helper and the
 * caller's AdCallback. It then either sends a sized AdSlot straight to the TTAdSdk ad manager or
 * hands a config string to AdLoader2, depending on skipCache and whether that config is empty.
 * Loaded ads and attached views are kept in public fields so destroyBanner and destroyAds can tear
 * them down later. Events go either to reportExecutor or straight to Gs.udata, and flushReports
 * sends everything in pendingReports as one batch.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fc.feedad.FrameContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRequestHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile AdRequestHelper instance;

    public TTNativeExpressAd nativeExpressAd;
    public TTRewardVideoAd rewardVideoAd;
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTFullScreenVideoAd pendingFullScreenVideoAd;
    public View bannerView;
    public FrameContainer floatingView;
    public boolean debugMode = false;
    public boolean reportEnabled = false;
    public boolean showEnabled = true;
    public boolean dismissOnTouch = true;
    public boolean autoRefresh = true;
    public boolean skipCache = false;
    public boolean interstitialShown = false;
    public boolean rewardShown = false;
    public boolean bannerShown = false;
    public boolean isClosed = false;
    public boolean initialized = false;
    /**
     * The constructor argument 2 * 60 * 1000 evaluates to 120000.
     */
    public final DedupCache timeoutTimer = new DedupCache(2 * 60 * 1000);
    public final AdCache bannerCache = new AdCache();
    public final AdCache nativeCache = new AdCache();
    public final AdCache rewardCache = new AdCache();
    public final AdCache fullScreenCache = new AdCache();
    public final AdCache splashCache = new AdCache();
    public final AdCache interstitialCache = new AdCache();
    public final AdCache drawCache = new AdCache();
    public final AdCache feedCache = new AdCache();
    /**
     * Bound to the main looper, so runnables posted by postResult and fetchOtherConfig run on the
     * UI thread whichever thread called them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public View contentView = null;
    /**
     * Every express ad held here is destroyed and the list emptied by destroyAds.
     */
    public final ArrayList<TTNativeExpressAd> nativeAds = new ArrayList<>();
    public boolean supportDeepLink = true;
    public int lastLoadType = -1;
    public int lastAdType = -1;
    public int retryCount = 0;
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Parsed by isProbabilityHit on every call; while it is empty, every type misses.
     */
    public String probabilityConfig = "";
    public int splashTimeout = 3000;
    public String lastConfig = "";
    public final AdConfig reportHelper = new AdConfig();
    public final ExpiringCache configCache = new ExpiringCache();
    public final ExpiringCache actionCache = new ExpiringCache(0);
    /**
     * Single-thread executors run their tasks one at a time in submission order.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by report type; flushReports drains it into one upload.
     */
    public final HashMap<Integer, List<JSONObject>> pendingReports = new HashMap<>();

    public static final String KEY_ALPHA = AdUtils.decode(new byte[]{}, new byte[]{});
    public static final String KEY_BETA;
    public static final String KEY_GAMMA;
    public static final String KEY_DELTA;
    public static final String KEY_EPSILON;
    public static final String KEY_ZETA;
    public static final String KEY_ETA;
    public static final String KEY_THETA;
    public static final String KEY_IOTA;

    static {
        AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_BETA = AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_GAMMA = AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_DELTA = AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_EPSILON = AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_ZETA = AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_ETA = AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_THETA = AdUtils.decode(new byte[]{}, new byte[]{});
        KEY_IOTA = AdUtils.decode(new byte[]{}, new byte[]{});
        AdUtils.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdRequestHelper getInstance() {
        if (instance == null) {
            synchronized (AdRequestHelper.class) {
                if (instance == null) {
                    instance = new AdRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is dropped silently. Otherwise the result is wrapped with the constant 2 and
     * posted, so the callback always runs on the main thread.
     */
    public final void postResult(final AdCallback adCallback, final int result) {
        if (adCallback != null) {
            mainHandler.post(new CallbackRunnable(adCallback, result, 2));
        }
    }

    /**
     * The cache key is the given key plus one of two suffixes, chosen by whether ActivityTracker
     * reports the app in the foreground. Foreground and background lookups of the same key are
     * therefore cached apart. A hit is delivered on the main thread. A miss goes to
     * Gs.getOtherConfigSync with a ConfigListener that carries the composed cache key.
     */
    public final void fetchOtherConfig(final Context context, final String key, final Gs.ConfigCallback configCallback) {
        StringBuilder builder = new StringBuilder(key);
        String cacheKey = builder.append(ActivityTracker.getInstance().foreground
                ? AdUtils.decode(new byte[]{}, new byte[]{})
                : AdUtils.decode(new byte[]{}, new byte[]{})).toString();
        String cachedConfig = configCache.getValue(cacheKey);
        if (!TextUtils.isEmpty(cachedConfig)) {
            mainHandler.post(new ConfigCallbackTask(configCallback, cachedConfig, 1));
        } else {
            Gs.getOtherConfigSync(context, key, new ConfigListener(this, configCallback, cacheKey));
        }
    }

    public final void loadBanner(Activity activity, final String codeId, final String cacheKey, final ViewGroup viewGroup, final AdCallback adCallback) {
        // Prefers the container's own Activity, so the ad is created against the window that hosts
        // it.
        final Activity hostActivity = viewGroup.getContext() instanceof Activity ? (Activity) viewGroup.getContext() : activity;
        final int edgeGravity;
        // The container's Y position picks the edge passed to BannerListener: y = 40 gives TOP, y
        // = 1800 gives BOTTOM.
        if (viewGroup.getY() < 100.0f) {
            edgeGravity = Gravity.TOP;
        } else {
            edgeGravity = Gravity.BOTTOM;
        }
        final BannerListener listener = new BannerListener(this, hostActivity, adCallback, edgeGravity, viewGroup);
        listener.codeId = codeId;
        // The AdLoader2 path is taken only when caching is allowed and a cache key is present;
        // otherwise the slot is requested directly.
        if (!skipCache && !TextUtils.isEmpty(cacheKey)) {
            AdLoader2.getInstance().loadBanner(hostActivity, cacheKey, listener);
        } else {
            // Use the shorter screen side as the banner width
            int widthPixels;
            // On a 1080 x 2340 portrait screen this yields 1080, and on the same screen in
            // landscape it also yields 1080. If reading metrics fails, 600 px is used.
            try {
                DisplayMetrics displayMetrics = hostActivity.getResources().getDisplayMetrics();
                widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                if (widthPixels > heightPixels) {
                    widthPixels = heightPixels;
                }
            } catch (Throwable e) {
                widthPixels = 600;
            }
            // Converts pixels to dp, rounded to the nearest integer by adding 0.5 before
            // truncating: 1080 / 2.75 + 0.5 = 393.2, so 393.
            float width = (int) (widthPixels / hostActivity.getResources().getDisplayMetrics().density + 0.5f);
            // The width is in dp and the height comes from AdUtils.getClampedScalePercent(); only
            // one banner is requested.
            TTAdSdk.getAdManager().createAdNative(hostActivity).loadBannerExpressAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(1).setExpressViewAcceptedSize(width, AdUtils.getClampedScalePercent()).build(), listener);
        }
    }

    /**
     * Each reference is nulled after release, so a second call does nothing. This covers the
     * express ad, the attached banner view and the current popup.
     */
    public final void destroyBanner() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
        if (bannerView != null) {
            removeFromParent(bannerView);
            bannerView = null;
        }
        BasePopupWindow popup = BasePopupWindow.current;
        if (popup != null) {
            popup.dismiss();
            BasePopupWindow.current = null;
        }
    }

    /**
     * Types 1 and 4 are sent even when reportEnabled is false. Every exception is swallowed, so
     * reporting never interrupts the caller.
     */
    public final void reportEvent(Context context, String positionId, String name, String eventKey, int eventType, String extra) {
        try {
            if (4 == eventType) {
                // Type 4 stamps the start time with elapsedRealtime, which keeps counting across
                // wall-clock changes.
                AdManager4 manager = AdConstantsHolder.constants;
                manager.requestStartMs = SystemClock.elapsedRealtime();
            }
            if (reportEnabled || eventType == 1 || eventType == 4) {
                AdManager4 manager = AdConstantsHolder.constants;
                // When a type config is present, the event is queued on reportExecutor with the
                // application context, so the task does not keep an Activity alive. The method
                // returns without building the direct JSON payload.
                if (!TextUtils.isEmpty(manager.typeConfig)) {
                    int typeValue = AdManager4.parseTypeValue(eventType, manager.typeConfig);
                    Context applicationContext = context.getApplicationContext();
                    reportExecutor.execute(new CacheWriteTask(this, eventType, eventKey, positionId, name, typeValue, applicationContext));
                    return;
                }
                JSONObject json = new JSONObject();
                json.put(AdUtils.decode(new byte[]{}, new byte[]{}), eventKey);
                json.put(AdUtils.decode(new byte[]{}, new byte[]{}), positionId);
                json.put(AdUtils.decode(new byte[]{}, new byte[]{}), eventType);
                // Name and extra are added only in debug mode; otherwise the payload holds just
                // key, position and type.
                if (debugMode) {
                    json.put(AdUtils.decode(new byte[]{}, new byte[]{}), name);
                    json.put(AdUtils.decode(new byte[]{}, new byte[]{}), extra);
                }
                Gs.udata(context, json.toString(), null);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing for a null view or a parent that is not a ViewGroup. A failure while removing
     * is caught and the view is left where it was.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null && (parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable e) {
                AdUtils.decode(new byte[]{}, new byte[]{});
                Log.getStackTraceString(e);
                return;
            }
        }
    }

    /**
     * Entries are split by one separator, and each entry into type and percent by another. The
     * first entry whose type matches decides. A matching entry with no percent always hits.
     * Otherwise nextInt(100) gives 0 to 99 and a hit needs a draw below percent: percent 30 hits
     * on 0 to 29, 30 draws in 100; percent 100 or more always hits; 0 or less never does. A
     * non-numeric percent throws and ends in false, as does no matching entry.
     */
    public final boolean isProbabilityHit(int type) {
        if (TextUtils.isEmpty(probabilityConfig)) {
            return false;
        }
        try {
            String[] entries = probabilityConfig.split(AdUtils.decode(new byte[]{}, new byte[]{}));
            if (entries != null && entries.length > 0) {
                for (String entry : entries) {
                    String[] pair = entry.split(AdUtils.decode(new byte[]{}, new byte[]{}));
                    if (pair != null && pair.length >= 1 && (type + "").equals(pair[0])) {
                        if (pair.length >= 2) {
                            boolean hit;
                            int percent = Integer.valueOf(pair[1]);
                            if (percent <= 0 || new Random().nextInt(100) >= percent) {
                                hit = false;
                            } else {
                                hit = true;
                            }
                            return hit;
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public final void destroyAds() {
        // Dismissing the video's dialog sits in its own try, so a reflection failure does not stop
        // the native ads and floating view from being released.
        try {
            if (fullScreenVideoAd != null) {
                Dialog dialog = findDialog(fullScreenVideoAd);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable ignored) {
        }
        // Null entries are skipped. The list is cleared afterwards so the same ads are not
        // destroyed twice.
        if (nativeAds.size() > 0) {
            Iterator<TTNativeExpressAd> it = nativeAds.iterator();
            while (it.hasNext()) {
                TTNativeExpressAd ad = it.next();
                if (ad != null) {
                    ad.destroy();
                }
            }
            nativeAds.clear();
        }
        if (floatingView != null) {
            removeFromParent(floatingView);
            floatingView = null;
        }
    }

    /**
     * The shared map is copied and cleared before sending, so reports added while the upload is
     * built go into the next batch. All lists are flattened into one JSONArray in HashMap
     * iteration order, not insertion order. Nothing is sent when every list is empty, and any
     * failure drops the copied batch.
     */
    public static void flushReports(AdRequestHelper helper, final Context context) {
        try {
            HashMap<Integer, List<JSONObject>> reports = new HashMap<>();
            reports.putAll(helper.pendingReports);
            helper.pendingReports.clear();
            if (reports.size() > 0) {
                JSONArray array = new JSONArray();
                for (Integer type : reports.keySet()) {
                    List<JSONObject> list = reports.get(type);
                    if (list != null && list.size() > 0) {
                        Iterator<JSONObject> it = list.iterator();
                        while (it.hasNext()) {
                            array.put(it.next());
                        }
                    }
                }
                if (array.length() > 0) {
                    JSONObject json = new JSONObject();
                    json.put(AdUtils.decode(new byte[]{}, new byte[]{}), array);
                    Gs.udata(context, json.toString(), null);
                }
                reports.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The condition is the inverse of loadBanner's cache test, so here an empty config or
     * skipCache also means a direct request. The slot width is getScreenWidth converted to dp, the
     * height is 0, and adCount is passed unchanged. closeCount goes only to the listener.
     */
    public final void loadNativeAd(final Activity activity, String codeId, String config, final int adCount, final AdCallback adCallback, final int closeCount) {
        final NativeAdListener listener = new NativeAdListener(this, activity, codeId, adCallback, closeCount);
        listener.codeId = codeId;
        if (skipCache || TextUtils.isEmpty(config)) {
            int screenWidth = getScreenWidth(activity);
            TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(adCount).setExpressViewAcceptedSize((float) ((int) ((((float) screenWidth) / activity.getResources().getDisplayMetrics().density) + 0.5f)), 0.0f).build(), listener);
        } else {
            AdLoader2.getInstance().loadNativeExpress(activity, config, listener);
        }
    }

    /**
     * The direct slot asks for the full screen in pixels for both express and image sizes, with
     * the current configuration orientation. Mode 0 marks this as the interstitial variant of
     * FullScreenVideoCallback.
     */
    public final void loadInterstitial(final Activity activity, final AdCallback adCallback, String codeId, String config) {
        final FullScreenVideoCallback fullScreenVideoCallback = new FullScreenVideoCallback(activity, adCallback, this, 0);
        fullScreenVideoCallback.codeId = codeId;
        if (skipCache || TextUtils.isEmpty(config)) {
            int orientation = activity.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(1).setExpressViewAcceptedSize((float) displayMetrics.widthPixels, (float) displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setOrientation(orientation).build(), fullScreenVideoCallback);
        } else {
            AdLoader2.getInstance().loadFullScreenVideo(activity, config, fullScreenVideoCallback);
        }
    }

    /**
     * Same request as loadInterstitial; only mode 1 passed to FullScreenVideoCallback differs.
     */
    public final void loadFullScreenVideo(final Activity activity, final AdCallback adCallback, String codeId, String config) {
        final FullScreenVideoCallback fullScreenVideoCallback = new FullScreenVideoCallback(activity, adCallback, this, 1);
        fullScreenVideoCallback.codeId = codeId;
        if (skipCache || TextUtils.isEmpty(config)) {
            int orientation = activity.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(1).setExpressViewAcceptedSize((float) displayMetrics.widthPixels, (float) displayMetrics.heightPixels).setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels).setOrientation(orientation).build(), fullScreenVideoCallback);
        } else {
            AdLoader2.getInstance().loadFullScreenVideo(activity, config, fullScreenVideoCallback);
        }
    }

    public final void loadRewardVideo(final Activity activity, final AdCallback adCallback, String codeId, String config) {
        final RewardVideoListener listener = new RewardVideoListener(activity, adCallback, this);
        listener.codeId = codeId;
        if (skipCache || TextUtils.isEmpty(config)) {
            int orientation = activity.getResources().getConfiguration().orientation;
            // Configuration orientation 2 (landscape) maps to slot orientation 2, and every other
            // value maps to 1. The user ID is set to an empty string.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(1).setExpressViewAcceptedSize((float) activity.getResources().getDisplayMetrics().widthPixels, (float) activity.getResources().getDisplayMetrics().heightPixels).setImageAcceptedSize(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels).setUserID("").setOrientation(orientation == 2 ? 2 : 1).build();
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, listener);
            return;
        }
        AdLoader2.getInstance().loadRewardVideo(activity, config, listener);
    }

    // Finds the dialog held in one of the ad object's fields through reflection
    public final Dialog findDialog(Object ad) {
        // Only fields declared on the runtime class are scanned, not inherited ones. The first
        // field whose type name contains the marker and holds a Dialog is returned. No match, a
        // null ad or any failure gives null.
        try {
            Field[] fields = ad.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getType().toString().contains(AdUtils.decode(new byte[]{}, new byte[]{}))) {
                    Field field = fields[i];
                    if (field != null) {
                        field.setAccessible(true);
                        Object value = field.get(ad);
                        if (value instanceof Dialog) {
                            return (Dialog) value;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A config without the required marker also forces the direct request. The express size is in
     * dp and the image size in pixels. The load timeout is the literal 3500, not the splashTimeout
     * field.
     */
    public final void loadSplash(int closeCount, final Activity activity, AdCallback adCallback, final String codeId, String config) {
        final SplashListener2 listener = new SplashListener2(this, activity, adCallback, closeCount);
        listener.codeId = codeId;
        if (skipCache || TextUtils.isEmpty(config) || !config.contains(AdUtils.decode(new byte[]{}, new byte[]{}))) {
            int screenWidth = AdUtils.getScreenWidth(activity);
            int screenHeight = AdUtils.getScreenHeight(activity);
            TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(supportDeepLink).setAdCount(1).setExpressViewAcceptedSize((float) ((int) ((((float) screenWidth) / activity.getResources().getDisplayMetrics().density) + 0.5f)), (float) ((int) ((((float) screenHeight) / activity.getResources().getDisplayMetrics().density) + 0.5f))).setImageAcceptedSize(screenWidth, screenHeight).build(), listener, 3500);
        } else {
            AdLoader2.getInstance().loadSplash(activity, config, listener);
        }
    }

    // Splits config into key/value pairs and returns the value stored under key
    public static String findConfigValue(AdRequestHelper helper, String key, String config) {
        // A config that is empty or lacks the marker is returned unchanged, so a plain value
        // passes straight through.
        try {
            if (TextUtils.isEmpty(config) || !config.contains(AdUtils.decode(new byte[]{}, new byte[]{}))) {
                return config;
            }
            HashMap<String, String> values = new HashMap<>();
            ArrayList<String> entries = new ArrayList<>();
            // Without the entry separator the whole config is treated as a single entry.
            if (config.contains(AdUtils.decode(new byte[]{}, new byte[]{}))) {
                String[] parts = config.split(AdUtils.decode(new byte[]{}, new byte[]{}));
                if (parts != null && parts.length > 0) {
                    entries.addAll(Arrays.asList(parts));
                }
            } else {
                entries.add(config);
            }
            if (entries.size() > 0) {
                for (String item : entries) {
                    String[] pair = item.split(AdUtils.decode(new byte[]{}, new byte[]{}));
                    // Only pairs with exactly two non-empty parts are kept, and a later duplicate
                    // key overwrites an earlier one.
                    if (pair != null && pair.length == 2) {
                        if (!(TextUtils.isEmpty(pair[0]) || TextUtils.isEmpty(pair[1]))) {
                            values.put(pair[0], pair[1]);
                        }
                    }
                }
            }
            // A missing key, like any exception, yields an empty string rather than null.
            if (values.containsKey(key)) {
                return values.get(key);
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the shorter display side minus 40 px: 1080 x 2340 gives 1040. If reading the metrics
     * fails it returns 600, without the 40 px reduction.
     */
    public static int getScreenWidth(Context context) {
        int shorterSide;
        int width;
        try {
            if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {
                shorterSide = context.getResources().getDisplayMetrics().heightPixels;
            } else {
                shorterSide = context.getResources().getDisplayMetrics().widthPixels;
            }
            width = shorterSide - 40;
        } catch (Throwable ignored) {
            width = 600;
        }
        return width;
    }
}
