package com.tordalin.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RewardLoadTask implements Runnable {

    public final AdLoadController owner;
    public final int mode;

    public RewardLoadTask(AdLoadController owner, int mode) {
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
                synchronized (AdLoadController.class) {
                    if (!owner.cancelled) {
                        owner.cancelled = true;
                        owner.mainHandler.removeCallbacks(owner.retryTask);
                        if (owner.reporter != null) {
                            boolean delivered = false;
                            if (owner.callback.adsByKey.size() > 0) {
                                List<Map.Entry<String, List<MMRewardVideoAd>>> entries = new ArrayList<>(owner.callback.adsByKey.entrySet());
                                Collections.sort(entries, new WeightComparator(7));
                                for (final Map.Entry<String, List<MMRewardVideoAd>> entry : entries) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    boolean contains = false;
                                    final String key;
                                    key = entry.getKey();
                                    if (owner.pendingTasks.size() > 0) {
                                        for (final AdCacheKey item : owner.pendingTasks) {
                                            if (item != null && Objects.equals(key, item.adId)) {
                                                contains = true;
                                                break;
                                            }
                                        }
                                        // while tasks are pending, only their keys are served
                                        if (!contains) {
                                            continue;
                                        }
                                    }
                                    if (owner.callback.adsByKey.containsKey(key)) {
                                        List<MMRewardVideoAd> ads = owner.callback.adsByKey.get(key);
                                        if (ads != null && ads.size() > 0) {
                                            if (owner.reporter != null) {
                                                owner.reporter.adKey = key;
                                                owner.reporter.onRewardVideoAdLoaded(ads.remove(0));
                                            }
                                            if (ads.size() <= 0) {
                                                owner.callback.adsByKey.remove(key);
                                            }
                                            delivered = true;
                                            break;
                                        } else {
                                            owner.callback.adsByKey.remove(key);
                                        }
                                    }
                                }
                            }
                            if (!delivered && owner.reporter != null) {
                                owner.reporter.onRewardVideoAdLoadError(owner.error != null ? owner.error : new MMAdError(0));
                            }
                        }
                    }
                }
                break;
            default:
                owner.loading = true;
                MMAdError error = new MMAdError(0);
                error.errorMessage = AdHelper.xorDecode(new byte[]{}, new byte[]{}) + owner.retryCount
                        + AdHelper.xorDecode(new byte[]{}, new byte[]{}) + owner.failureCount;
                owner.error = error;
                if (++owner.failureCount == owner.retryCount || owner.retryCount == 0 || owner.loading) {
                    owner.mainHandler.post(new RewardLoadTask(owner, 0));
                }
                break;
        }
    }
}
