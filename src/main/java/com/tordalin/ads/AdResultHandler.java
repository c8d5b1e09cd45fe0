/*
 * Receives either a ready reward video holder with its key, or an error.
 */
package com.tordalin.ads;

public interface AdResultHandler {
    void onAdReady(String key, RewardVideoListener2 rewardVideoHolder);

    void onError(int code, String message);
}
