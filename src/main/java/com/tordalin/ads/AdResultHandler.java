package com.tordalin.ads;

public interface AdResultHandler {
    void onAdReady(String key, RewardVideoHolder rewardVideoHolder);

    void onError(int code, String message);
}
