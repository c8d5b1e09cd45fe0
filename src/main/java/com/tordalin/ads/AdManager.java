/*
 * Turns a placement config into SDK loads for feed, reward video and full-screen interstitial ads,
 * skipping slots that already have an ad in that type's cache. Each request builds its own session
 * object. It holds the listener, the list of all slots, the number of loads to wait for and a
 * timeout task, which is posted on the session's handler before any load starts. Template ads
 * bypass the cache and use only the next slot of the config. Load failures are reported through
 * the shared AdManager4 controller.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Preload cache of the xiaomi mediation feed, reward video and full-screen interstitial ads
 * (template ads are loaded straight). A request names all slots of a placement config:
 * slots with cached ads are served at once, the others are loaded (each load reports to an
 * AdResultDispatcher, which fills the cache), and the request hands its listener one ad when
 * the loads are in or its timeout is up.
 */
public final class AdManager {
    /**
     * Created lazily by getInstance. It is volatile so that a thread seeing it non-null also sees
     * the constructed fields, which the double-checked lock relies on.
     */
    public static volatile AdManager instance;

    /**
     * Ads per slot id, looked up by AdInfo.adId in notCached. A missing key and an empty list both
     * mean the slot must be loaded.
     */
    public final LinkedHashMap<String, List<MMFeedAd>> feedAdCache = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<MMRewardVideoAd>> rewardAdCache = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<MMFullScreenInterstitialAd>> interstitialAdCache = new LinkedHashMap<>();
    // how long a request waits for its loads, at least 100 ms
    public int loadTimeout = 3000;

    /**
     * Only the first callers take the lock; once the field is set, later calls return it without
     * synchronizing.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: loadTimeout 3000 gives 3000, while 80, 100 or a negative value all give 100.
     */
    public final int timeoutMillis() {
        return this.loadTimeout <= 100 ? 100 : this.loadTimeout;
    }

    /** The slots of a placement config. */
    private static ArrayList<AdInfo> placements(String config) {
        // A fresh AdCache is parsed on each call, so no parse state carries over between requests.
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        return cache.getActiveItems();
    }

    /** The slots that have no ad in the cache yet. */
    private static ArrayList<AdInfo> notCached(ArrayList<AdInfo> items, Map<String, ? extends List<?>> cache) {
        ArrayList<AdInfo> toLoad = new ArrayList<>();
        for (AdInfo item : items) {
            List<?> list = cache.get(item.adId);
            if (list == null || list.size() <= 0) {
                toLoad.add(item);
            }
        }
        return toLoad;
    }

    /**
     * Example: a config of three slots with one cached gives toLoad of two, targetCount 2 and
     * cached true, so a FeedLoadTask is posted and two loads start. With all three cached, no load
     * starts. With an empty config, items and toLoad are both empty, cached is false (0 < 0), and
     * only the timeout task is posted. synchronized keeps two requests on this instance from
     * setting up at the same time.
     */
    public synchronized void loadFeed(Activity activity, String config, int sceneType, AdCallbackBase listener) {
        ArrayList<AdInfo> items = placements(config);
        ArrayList<AdInfo> toLoad = notCached(items, this.feedAdCache);
        boolean cached = toLoad.size() < items.size();
        AdSession session = new AdSession(this, sceneType);
        session.listener = listener;
        // Posted before the loads start, so the timeout counts from the request, not from any
        // single load.
        session.mainHandler.postDelayed(session.timeoutTask, timeoutMillis());
        // pending holds every slot, cached ones too, while targetCount counts only the loads
        // started below.
        session.pending.clear();
        session.pending.addAll(items);
        session.targetCount = toLoad.size();
        if (cached) {
            // Queued on the session's handler rather than run inside this call, so the loads below
            // are started before it can run.
            session.mainHandler.post(new FeedLoadTask(session, 1));
        }
        for (AdInfo item : toLoad) {
            // Each slot gets its own SDK object built on the application context. The activity is
            // only handed to the config, and one 640 x 320 ad is asked for per slot.
            MMAdFeed feed = new MMAdFeed(activity.getApplicationContext(), item.adId);
            feed.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.adCount = 1;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.setFeedActivity(activity);
            // The dispatcher gets the manager, the session, the slot and its id, which ties each
            // result back to this request and cache.
            feed.load(adConfig, new AdResultDispatcher(this, session, item, item.adId));
        }
    }

    /**
     * Same flow as loadFeed, using AdLoadState and RewardLoadTask. Images are portrait 1080 x
     * 1920, no ad count is set and there is no scene type.
     */
    public synchronized void loadRewardVideo(Activity activity, String config, AdEventRelay listener) {
        ArrayList<AdInfo> items = placements(config);
        ArrayList<AdInfo> toLoad = notCached(items, this.rewardAdCache);
        boolean cached = toLoad.size() < items.size();
        AdLoadState state = new AdLoadState(this);
        state.listener = listener;
        state.mainHandler.postDelayed(state.timeoutTask, timeoutMillis());
        state.pending.clear();
        state.pending.addAll(items);
        state.targetCount = toLoad.size();
        if (cached) {
            state.mainHandler.post(new RewardLoadTask(state, 0));
        }
        for (AdInfo item : toLoad) {
            MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplicationContext(), item.adId);
            rewardVideo.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.setRewardVideoActivity(activity);
            rewardVideo.load(adConfig, new AdResultDispatcher(this, state, item, item.adId));
        }
    }

    /**
     * Same flow again: FullScreenAdRequest's handler and AdDispatchTask take the roles of
     * mainHandler and the load task.
     */
    public synchronized void loadFullScreenInterstitial(Activity activity, String config,
            MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
        ArrayList<AdInfo> items = placements(config);
        ArrayList<AdInfo> toLoad = notCached(items, this.interstitialAdCache);
        boolean cached = toLoad.size() < items.size();
        FullScreenAdRequest request = new FullScreenAdRequest(this);
        request.listener = listener;
        request.handler.postDelayed(request.timeoutTask, timeoutMillis());
        request.pending.clear();
        request.pending.addAll(items);
        request.targetCount = toLoad.size();
        if (cached) {
            request.handler.post(new AdDispatchTask(request, 1));
        }
        for (AdInfo item : toLoad) {
            MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(activity.getApplicationContext(), item.adId);
            interstitial.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.setInsertActivity(activity);
            interstitial.load(adConfig, new AdResultDispatcher(this, request, item, item.adId));
        }
    }

    // Template ads are shown by the SDK in the container they were loaded into, so they are not
    // kept: the next slot of the config is loaded into the caller's container.
    public final void loadTemplate(Activity activity, String config, ViewGroup container, MMAdTemplate.TemplateAdListener listener) {
        // Only the first item nextItem gives is used, with no fallback to another slot and no
        // timeout.
        AdCache cache = new AdCache();
        cache.parseConfig(config, "");
        AdInfo item = cache.nextItem();
        // No slot in the config: the listener gets error code 0 at once, on the calling thread.
        if (item == null) {
            listener.onTemplateAdLoadError(new MMAdError(0));
            return;
        }
        // AdItemBase listeners learn which slot id was picked, because the id comes from the
        // config rather than from the caller.
        if (listener instanceof AdItemBase) {
            ((AdItemBase) listener).codeId = item.adId;
        }
        MMAdTemplate template = new MMAdTemplate(activity.getApplicationContext(), item.adId);
        template.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.setTemplateContainer(container);
        template.load(adConfig, listener);
    }

    // A slot's load failed: the failure is reported under the slot's id.
    public final void handleAdError(MMAdError error, String source) {
        // Any failure, including one inside reportEvent, is swallowed, so a load error never
        // throws back into the caller.
        try {
            Context context = AdUtils.getStaticContext();
            // Without a stored static context nothing is reported.
            if (context == null) {
                return;
            }
            // Event type 3, with the slot id as position id. AdManager4.reportEvent sends it only
            // when reportAll is set, and it attaches the formatted error only in debug mode.
            AdConstantsHolder.constants.reportEvent(context, source, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    "", 3, AdUtils.formatError(error, ""));
        } catch (Throwable ignored) {
        }
    }
}
