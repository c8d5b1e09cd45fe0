/*
 * Orders ad objects by descending weight. kind chooses which ad type is compared and whether the
 * items are the ads themselves or map entries whose List values are weighed by their first ad.
 * Each weight is parsed with AdUtils.parseLongSafe, and the second item's weight is compared
 * against the first's, so heavier ads sort first. A null item, a null or empty list, or a null
 * first element makes the pair compare as equal.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class WeightComparator implements Comparator {
    /**
     * Kinds 0, 2, 4 and 6 compare TemplateAdHolder, MMFeedAd, MMFullScreenInterstitialAd and
     * MMRewardVideoAd items directly. Kinds 1, 3 and 5, and any other value, compare map entries
     * holding lists of interstitial, template, feed and reward ads respectively.
     */
    public final int kind;

    public WeightComparator(int kind) {
        this.kind = kind;
    }

    /**
     * With a raw Comparator every cast happens here, so items of the wrong type for kind throw
     * ClassCastException during sorting.
     */
    public final int compare(Object first, Object second) {
        int result;
        long secondWeight;
        long firstWeight;
        Map.Entry firstEntry;
        Map.Entry secondEntry;
        List firstList;
        List secondList;
        TemplateAdHolder firstHolder;
        TemplateAdHolder secondHolder;
        switch (this.kind) {
            case 0:
                firstHolder = (TemplateAdHolder) first;
                secondHolder = (TemplateAdHolder) second;
                if (firstHolder != null && secondHolder != null) {
                    secondWeight = AdUtils.parseLongSafe(secondHolder.getFirstWeight());
                    firstWeight = AdUtils.parseLongSafe(firstHolder.getFirstWeight());
                    // The arguments are swapped to get descending order: weights 9 for first and 5
                    // for second give Long.compare(5, 9) = -1, so first sorts ahead of second.
                    result = Long.compare(secondWeight, firstWeight);
                } else {
                    // A null holder ties with anything, so where it ends up depends on the input
                    // order.
                    result = 0;
                }
                break;
            case 1:
                firstEntry = (Map.Entry) first;
                secondEntry = (Map.Entry) second;
                if (firstEntry != null && secondEntry != null) {
                    firstList = (List) firstEntry.getValue();
                    secondList = (List) secondEntry.getValue();
                    // Only the first element of each entry's list is weighed; later elements do
                    // not affect the order.
                    if (firstList != null && firstList.size() > 0 && secondList != null && secondList.size() > 0) {
                        MMFullScreenInterstitialAd firstListInterstitial = (MMFullScreenInterstitialAd) firstList.get(0);
                        MMFullScreenInterstitialAd secondListInterstitial = (MMFullScreenInterstitialAd) secondList.get(0);
                        if (firstListInterstitial != null && secondListInterstitial != null) {
                            // For kind 1 the weights come from the interstitials at index 0: lists
                            // headed by weights 3 and 7 give Long.compare(7, 3) = 1, so the second
                            // entry goes first.
                            secondWeight = AdUtils.parseLongSafe(secondListInterstitial.getWeight());
                            firstWeight = AdUtils.parseLongSafe(firstListInterstitial.getWeight());
                            result = Long.compare(secondWeight, firstWeight);
                        } else {
                            result = 0;
                        }
                    } else {
                        // An entry whose list is null or empty compares equal to every other
                        // entry.
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                break;
            case 2:
                MMFeedAd firstFeed = (MMFeedAd) first;
                MMFeedAd secondFeed = (MMFeedAd) second;
                if (firstFeed != null && secondFeed != null) {
                    // Each directly compared kind reads getWeight on both ads and applies the same
                    // swapped Long.compare as kind 0.
                    secondWeight = AdUtils.parseLongSafe(secondFeed.getWeight());
                    firstWeight = AdUtils.parseLongSafe(firstFeed.getWeight());
                    result = Long.compare(secondWeight, firstWeight);
                } else {
                    result = 0;
                }
                break;
            case 3:
                firstEntry = (Map.Entry) first;
                secondEntry = (Map.Entry) second;
                if (firstEntry != null && secondEntry != null) {
                    firstList = (List) firstEntry.getValue();
                    secondList = (List) secondEntry.getValue();
                    if (firstList != null && firstList.size() > 0 && secondList != null && secondList.size() > 0) {
                        firstHolder = (TemplateAdHolder) firstList.get(0);
                        secondHolder = (TemplateAdHolder) secondList.get(0);
                        if (firstHolder != null && secondHolder != null) {
                            // Template holders are weighed by getFirstWeight, as in kind 0.
                            secondWeight = AdUtils.parseLongSafe(secondHolder.getFirstWeight());
                            firstWeight = AdUtils.parseLongSafe(firstHolder.getFirstWeight());
                            result = Long.compare(secondWeight, firstWeight);
                        } else {
                            result = 0;
                        }
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                break;
            case 4:
                MMFullScreenInterstitialAd firstInterstitial = (MMFullScreenInterstitialAd) first;
                MMFullScreenInterstitialAd secondInterstitial = (MMFullScreenInterstitialAd) second;
                if (firstInterstitial != null && secondInterstitial != null) {
                    secondWeight = AdUtils.parseLongSafe(secondInterstitial.getWeight());
                    firstWeight = AdUtils.parseLongSafe(firstInterstitial.getWeight());
                    result = Long.compare(secondWeight, firstWeight);
                } else {
                    result = 0;
                }
                break;
            case 5:
                firstEntry = (Map.Entry) first;
                secondEntry = (Map.Entry) second;
                if (firstEntry != null && secondEntry != null) {
                    firstList = (List) firstEntry.getValue();
                    secondList = (List) secondEntry.getValue();
                    if (firstList != null && firstList.size() > 0 && secondList != null && secondList.size() > 0) {
                        MMFeedAd firstListFeed = (MMFeedAd) firstList.get(0);
                        MMFeedAd secondListFeed = (MMFeedAd) secondList.get(0);
                        if (firstListFeed != null && secondListFeed != null) {
                            // Kind 5 works like kind 1, using the MMFeedAd at the head of each
                            // list.
                            secondWeight = AdUtils.parseLongSafe(secondListFeed.getWeight());
                            firstWeight = AdUtils.parseLongSafe(firstListFeed.getWeight());
                            result = Long.compare(secondWeight, firstWeight);
                        } else {
                            // A null head ad makes the entries tie, just as a missing list does.
                            result = 0;
                        }
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                break;
            case 6:
                MMRewardVideoAd firstReward = (MMRewardVideoAd) first;
                MMRewardVideoAd secondReward = (MMRewardVideoAd) second;
                if (firstReward != null && secondReward != null) {
                    secondWeight = AdUtils.parseLongSafe(secondReward.getWeight());
                    firstWeight = AdUtils.parseLongSafe(firstReward.getWeight());
                    result = Long.compare(secondWeight, firstWeight);
                } else {
                    result = 0;
                }
                break;
            // Any kind not listed above lands here and compares entries holding lists of
            // MMRewardVideoAd.
            default:
                firstEntry = (Map.Entry) first;
                secondEntry = (Map.Entry) second;
                if (firstEntry != null && secondEntry != null) {
                    firstList = (List) firstEntry.getValue();
                    secondList = (List) secondEntry.getValue();
                    if (firstList != null && firstList.size() > 0 && secondList != null && secondList.size() > 0) {
                        MMRewardVideoAd firstListReward = (MMRewardVideoAd) firstList.get(0);
                        MMRewardVideoAd secondListReward = (MMRewardVideoAd) secondList.get(0);
                        if (firstListReward != null && secondListReward != null) {
                            secondWeight = AdUtils.parseLongSafe(secondListReward.getWeight());
                            firstWeight = AdUtils.parseLongSafe(firstListReward.getWeight());
                            // Equal head weights give 0, which leaves those entries in their input
                            // order under a stable sort.
                            result = Long.compare(secondWeight, firstWeight);
                        } else {
                            result = 0;
                        }
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
        }

        // No fallback comparison follows, so ads with equal weights always return 0.
        return result;
    }
}
