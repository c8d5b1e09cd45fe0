// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): the reward a watched video gives.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
