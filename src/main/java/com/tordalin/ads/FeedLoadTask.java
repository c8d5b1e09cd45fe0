/*
 * Runs one of two steps of a feed ad request held in an AdSession, chosen by the type passed in.
 * Type 0 marks the session timed out, stores an error carrying the target and report counts, and
 * posts a type 1 task to the session's main handler. Any other type delivers at most once per
 * session. Under a class-wide lock it sets the dispatched flag, cancels the queued timeout task
 * and picks a slot from the host's feed ad cache. It then hands one ad to the listener and returns
 * the rest to the cache, or reports the last error when nothing can be delivered.
 */
package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FeedLoadTask implements Runnable {
    /**
     * Selects the branch of run: 0 for the timeout step, anything else for delivery.
     */
    public final int type;
    /**
     * Session whose counters, error, cache host and listener both branches read and change.
     */
    public final AdSession request;

    /**
     * @param type 0 records a load timeout, any other value delivers a cached feed ad or the last error
     */
    public FeedLoadTask(AdSession request, int type) {
        this.type = type;
        if (type != 1) {
            this.request = request;
            return;
        }
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.type == 0) {
            AdSession adSession = this.request;
            // Set before the counter check below, so that check passes on the timeout flag even
            // when reportCount has not reached targetCount.
            adSession.timedOut = true;
            // Error code 0 is used both for this timeout error and for the fallback error in the
            // delivery branch.
            MMAdError error = new MMAdError(0);
            error.errorMessage = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + adSession.targetCount
                    + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + adSession.reportCount;
            adSession.lastError = error;
            // Pre-increment, so the count includes this report: targetCount 3 and reportCount 2
            // give count 3, which matches.
            int count = ++adSession.reportCount;
            int expected = adSession.targetCount;
            // A target of zero also triggers delivery, so a session expecting no responses is not
            // left waiting.
            if (count == expected || expected == 0 || adSession.timedOut) {
                adSession.mainHandler.post(new FeedLoadTask(adSession, 1));
            }
        } else {
            AdSession adSession = this.request;
            // The lock is on the class, so it serializes delivery across every session, not just
            // this one.
            synchronized (AdSession.class) {
                // The dispatched flag makes delivery happen once per session; any later delivery
                // task for the same session finds it set and does nothing.
                if (!adSession.dispatched) {
                    adSession.dispatched = true;
                    // Cancels a timeout task still queued on the main handler, since delivery is
                    // already under way.
                    adSession.mainHandler.removeCallbacks(adSession.timeoutTask);
                    if (adSession.listener != null) {
                        deliver: {
                            // With an empty cache the whole selection is skipped and the error
                            // branch below reports lastError.
                            if (adSession.host.feedAdCache.size() > 0) {
                                String chosenKey = "";
                                // Weighted selection runs only when the scene type is enabled and
                                // the app is in the foreground; otherwise chosenKey stays empty
                                // and the pending-order fallback decides.
                                if (AdConstantsHolder.constants.isEnabledForType(adSession.sceneType)) {
                                    if (ActivityTracker.getInstance().foreground) {
                                        // Entries are copied into a list so they can be sorted
                                        // without touching the cache; the first entry in sorted
                                        // order that has an ad passing the filter wins.
                                        ArrayList<Map.Entry<String, List<MMFeedAd>>> entries = new ArrayList<>(
                                                adSession.host.feedAdCache.entrySet());
                                        Collections.sort(entries, new WeightComparator(5));
                                        int size = entries.size();
                                        int i = 0;
                                        nextEntry:
                                        while (i < size) {
                                            Map.Entry<String, List<MMFeedAd>> entry = entries.get(i);
                                            i++;
                                            if (entry == null) {
                                                continue;
                                            }
                                            String key = entry.getKey();
                                            // only slots listed as pending are considered
                                            if (adSession.pending.size() > 0) {
                                                ArrayList<AdInfo> pending = adSession.pending;
                                                int pendingSize = pending.size();
                                                int j = 0;
                                                AdInfo pendingInfo;
                                                // Scans pending for an entry whose adId equals the
                                                // key; if none matches, the outer loop moves on to
                                                // the next cache entry. With an empty pending list
                                                // every key is eligible.
                                                do {
                                                    if (j >= pendingSize) {
                                                        continue nextEntry;
                                                    }
                                                    pendingInfo = pending.get(j);
                                                    j++;
                                                } while (pendingInfo == null || !Objects.equals(key, pendingInfo.adId));
                                            }
                                            if (adSession.host.feedAdCache.containsKey(key)) {
                                                List<MMFeedAd> ads = adSession.host.feedAdCache.get(key);
                                                AdManager4 constants = AdConstantsHolder.constants;
                                                // The application context is filled in lazily from
                                                // AdUtils the first time it is needed and reused
                                                // afterwards.
                                                if (constants.appContext == null) {
                                                    constants.appContext = AdUtils.getStaticContext();
                                                }
                                                Context context = constants.appContext;
                                                if (ads != null && ads.size() > 0) {
                                                    for (MMFeedAd ad : ads) {
                                                        // Ads with no mediation info are skipped and never
                                                        // chosen.
                                                        Object info = MediationBridge.getFeedAdInfo(ad);
                                                        if (info != null) {
                                                            String title = MediationBridge.toStringSafely(info);
                                                            String packageName = MediationBridge.toSafeString(info);
                                                            int price = MediationBridge.toSafeInt(info);
                                                            boolean installed = AppUtils.isPackageInstalled(context, packageName);
                                                            // An ad passes when isFiltered returns false; the
                                                            // first such ad fixes chosenKey for its slot and
                                                            // ends the inner loop.
                                                            if (!AdConstantsHolder.constants.isFiltered(context,
                                                                    adSession.sceneType, key, title, packageName,
                                                                    AdUtils.parseLongSafe(ad.getWeight()), price, installed)) {
                                                                chosenKey = key;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Stops at the first slot that produced a chosen key,
                                            // keeping the preference given by the sorted order.
                                            if (!TextUtils.isEmpty(chosenKey)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                List<MMFeedAd> list = null;
                                // Also covers a chosen key that is no longer present in the cache.
                                if (TextUtils.isEmpty(chosenKey)
                                        || !adSession.host.feedAdCache.containsKey(chosenKey)) {
                                    // fall back to the first pending slot that still has cached ads
                                    ArrayList<AdInfo> pending = adSession.pending;
                                    int size = pending.size();
                                    int i = 0;
                                    while (i < size) {
                                        AdInfo pendingInfo = pending.get(i);
                                        i++;
                                        if (adSession.host.feedAdCache.containsKey(pendingInfo.adId)) {
                                            // The list is removed before it is checked, so a
                                            // pending slot with an empty or null list is dropped
                                            // from the cache while the scan continues to the next
                                            // pending slot.
                                            list = adSession.host.feedAdCache.remove(pendingInfo.adId);
                                            if (list != null && list.size() > 0) {
                                                chosenKey = pendingInfo.adId;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // The whole list leaves the cache here; unused ads are put
                                    // back after delivery.
                                    list = adSession.host.feedAdCache.remove(chosenKey);
                                }
                                if (list != null && list.size() > 0) {
                                    if (adSession.listener != null) {
                                        ArrayList<MMFeedAd> delivered = new ArrayList<>();
                                        // Only the first ad is delivered: a list of three ads
                                        // sends one and returns two to the cache, while a list of
                                        // one leaves the slot out of the cache.
                                        delivered.add(list.remove(0));
                                        AdCallbackBase callback = adSession.listener;
                                        // Records on the callback which slot the delivered ad came
                                        // from, before the callback is notified.
                                        callback.codeId = chosenKey;
                                        callback.onFeedAdLoaded(delivered);
                                    }
                                    // put the remaining ads back into the cache
                                    if (list.size() > 0) {
                                        adSession.host.feedAdCache.put(chosenKey, list);
                                    }
                                    // Leaving the labeled block skips the error report, which runs
                                    // only when no non-empty list was found.
                                    break deliver;
                                }
                            }
                            MMAdFeed.FeedAdListener feedAdListener = adSession.listener;
                            if (feedAdListener != null) {
                                MMAdError lastError = adSession.lastError;
                                // Falls back to a new code 0 error when no error has been recorded
                                // on the session.
                                feedAdListener.onFeedAdLoadError(lastError == null ? new MMAdError(0) : lastError);
                            }
                        }
                    }
                }
            }
        }
    }
}
