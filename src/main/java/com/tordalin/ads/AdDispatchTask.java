/*
 * Runnable posted on a FullScreenAdRequest's handler in one of two roles, chosen by kind. The
 * timeout role marks the request timed out, records an error naming the target and report counts,
 * counts itself as one report and posts a dispatch. The dispatch role acts at most once per
 * request: it cancels the timeout and then gives the listener the first usable cached ad, or else
 * the last error.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Kind 0: the timeout of a FullScreenAdRequest; kind 1: hands the request's listener one cached
 * full-screen interstitial (heaviest first) or the last error.
 */
public final class AdDispatchTask implements Runnable {
    public final int kind;
    public final FullScreenAdRequest request;

    public AdDispatchTask(FullScreenAdRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void run() {
        FullScreenAdRequest request = this.request;
        if (this.kind == 0) {
            request.timedOut = true;
            MMAdError error = new MMAdError(0);
            error.errorMessage = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + request.targetCount
                    + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + request.reportCount;
            request.lastError = error;
            int count = ++request.reportCount;
            int expected = request.targetCount;
            // timedOut has just been set, so a dispatch is posted whatever the counts are.
            if (count == expected || expected == 0 || request.timedOut) {
                request.handler.post(new AdDispatchTask(request, 1));
            }
            return;
        }
        // Locks on the class, so dispatches for all requests run one at a time, and the dispatched
        // flag turns every later dispatch of this request into an immediate return.
        synchronized (FullScreenAdRequest.class) {
            if (request.dispatched) {
                return;
            }
            request.dispatched = true;
            // Cancelling the timeout here means a dispatch that wins the race leaves no timeout to
            // run later.
            request.handler.removeCallbacks(request.timeoutTask);
            MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener = request.listener;
            // With no listener the request is still marked dispatched, so nothing is ever
            // delivered for it.
            if (listener == null) {
                return;
            }
            if (request.host.interstitialAdCache.size() > 0) {
                List<Map.Entry<String, List<MMFullScreenInterstitialAd>>> entries = new ArrayList<>(request.host.interstitialAdCache.entrySet());
                // WeightComparator(1) sets the order of the ids; the first id that passes the
                // filter and still has an ad wins.
                Collections.sort(entries, new WeightComparator(1));
                for (Map.Entry<String, List<MMFullScreenInterstitialAd>> entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    // A non-empty pending list limits the search to ids of listed placements; an
                    // empty list allows any cached id.
                    if (request.pending.size() > 0) {
                        boolean listed = false;
                        for (AdInfo item : request.pending) {
                            if (item != null && Objects.equals(key, item.adId)) {
                                listed = true;
                                break;
                            }
                        }
                        if (!listed) {
                            continue;
                        }
                    }
                    List<MMFullScreenInterstitialAd> ads = request.host.interstitialAdCache.get(key);
                    if (ads != null && ads.size() > 0) {
                        // The oldest ad for the id is taken, and a list left empty is dropped from
                        // the cache.
                        MMFullScreenInterstitialAd ad = ads.remove(0);
                        if (ads.size() <= 0) {
                            request.host.interstitialAdCache.remove(key);
                        }
                        // When the listener is an AdItemBase, it also learns which id the ad came
                        // from.
                        if (listener instanceof AdItemBase) {
                            ((AdItemBase) listener).codeId = key;
                        }
                        listener.onFullScreenInterstitialAdLoaded(ad);
                        return;
                    }
                    // Reached with a null or empty list; the key is removed so later dispatches
                    // skip it.
                    request.host.interstitialAdCache.remove(key);
                }
            }
            MMAdError lastError = request.lastError;
            // With no cached ad, the last recorded error is reported, or a new code-0 error if
            // none was recorded.
            listener.onFullScreenInterstitialAdLoadError(lastError == null ? new MMAdError(0) : lastError);
        }
    }
}
