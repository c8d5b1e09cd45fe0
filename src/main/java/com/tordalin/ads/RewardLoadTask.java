/*
 * Runnable with two modes over a shared AdLoadState. Mode 0 delivers the result: at most once per
 * owner, it cancels the timeout, takes a cached reward video ad from host.rewardAdCache and hands
 * it to the listener, or else reports lastError. Every other mode acts as the timeout: it marks
 * the state timed out, records an error and posts a mode-0 task to the main handler.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RewardLoadTask implements Runnable {

    public final AdLoadState owner;
    public final int mode;

    /**
     * Every branch stores the mode unchanged; run only distinguishes 0 from everything else.
     */
    public RewardLoadTask(AdLoadState owner, int mode) {
        switch (mode) {
            case 0:
                this.mode = mode;
                this.owner = owner;
                break;
            case 1:
                this.mode = mode;
                this.owner = owner;
                break;
            default:
                this.mode = mode;
                this.owner = owner;
                break;
        }
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The AdLoadState class lock together with the dispatched flag means repeated
                // mode-0 tasks deliver only once.
                synchronized (AdLoadState.class) {
                    if (!owner.dispatched) {
                        owner.dispatched = true;
                        // Removing the pending timeout stops it from firing after a result has
                        // been delivered.
                        owner.mainHandler.removeCallbacks(owner.timeoutTask);
                        if (owner.listener != null) {
                            boolean delivered = false;
                            if (owner.host.rewardAdCache.size() > 0) {
                                List<Map.Entry<String, List<MMRewardVideoAd>>> entries = new ArrayList<>(owner.host.rewardAdCache.entrySet());
                                // Entries are copied and sorted with WeightComparator(7), so keys
                                // are tried in that order rather than in map order.
                                Collections.sort(entries, new WeightComparator(7));
                                for (final Map.Entry<String, List<MMRewardVideoAd>> entry : entries) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    boolean queued = false;
                                    final String key = entry.getKey();
                                    // With pending items, only keys equal to some pending adId are
                                    // eligible; with none pending, every cached key is eligible.
                                    if (owner.pending.size() > 0) {
                                        for (final AdInfo item : owner.pending) {
                                            if (item != null && Objects.equals(key, item.adId)) {
                                                queued = true;
                                                break;
                                            }
                                        }
                                        // while tasks are pending, only their keys are served
                                        if (!queued) {
                                            continue;
                                        }
                                    }
                                    if (owner.host.rewardAdCache.containsKey(key)) {
                                        List<MMRewardVideoAd> ads = owner.host.rewardAdCache.get(key);
                                        if (ads != null && ads.size() > 0) {
                                            if (owner.listener != null) {
                                                owner.listener.codeId = key;
                                                // The first ad is removed from its list and handed
                                                // over, and a list left empty is dropped from the
                                                // cache.
                                                owner.listener.onRewardVideoAdLoaded(ads.remove(0));
                                            }
                                            if (ads.size() <= 0) {
                                                owner.host.rewardAdCache.remove(key);
                                            }
                                            delivered = true;
                                            break;
                                        } else {
                                            // Keys with null or empty lists are purged, and the
                                            // search moves on to the next key.
                                            owner.host.rewardAdCache.remove(key);
                                        }
                                    }
                                }
                            }
                            if (!delivered && owner.listener != null) {
                                // Without a delivery, the listener gets the recorded error, or a
                                // new MMAdError(0) if none exists.
                                owner.listener.onRewardVideoAdLoadError(owner.lastError != null ? owner.lastError : new MMAdError(0));
                            }
                        }
                    }
                }
                break;
            default:
                owner.timedOut = true;
                MMAdError error = new MMAdError(0);
                // The message uses reportCount from before the increment below.
                error.errorMessage = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + owner.targetCount
                        + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + owner.reportCount;
                owner.lastError = error;
                // timedOut was just set to true, so this condition holds on every run and a mode-0
                // task is always posted.
                if (++owner.reportCount == owner.targetCount || owner.targetCount == 0 || owner.timedOut) {
                    owner.mainHandler.post(new RewardLoadTask(owner, 0));
                }
                break;
        }
    }
}
