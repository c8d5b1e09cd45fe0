package com.tordalin.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class RewardVideoListener2 implements RewardVideoADListener {
    public String adId;

    public AdEventRelay callback;

    public RewardVideoAD ad;

    public AdCallbackHandler listener;

    @Override
    public void onADClick() {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            adCallbackHandler.onADClick();
        }
    }

    @Override
    public void onADClose() {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            RewardVideoCallbackManager rewardVideoCallbackManager = (RewardVideoCallbackManager) adCallbackHandler.owner;
            AdUtils.notifyAdEvent(rewardVideoCallbackManager.callback, 2, rewardVideoCallbackManager.adInfo.adId);
        }
    }

    @Override
    public void onADExpose() {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            adCallbackHandler.onADExpose();
        }
    }

    @Override
    public void onADLoad() {
        AdEventRelay adEventRelay = this.callback;
        if (adEventRelay != null) {
            adEventRelay.onAdReady(this.adId, this);
        }
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onError(AdError adError) {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            adCallbackHandler.onError(adError);
        }
        AdEventRelay adEventRelay = this.callback;
        if (adEventRelay != null) {
            adEventRelay.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onReward(Map map) {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            RewardVideoCallbackManager rewardVideoCallbackManager = (RewardVideoCallbackManager) adCallbackHandler.owner;
            AdUtils.notifyAdEvent(rewardVideoCallbackManager.callback, 6, rewardVideoCallbackManager.adInfo.adId);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onVideoComplete() {
        AdCallbackHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            RewardVideoCallbackManager rewardVideoCallbackManager = (RewardVideoCallbackManager) adCallbackHandler.owner;
            AdUtils.notifyAdEvent(rewardVideoCallbackManager.callback, 5, rewardVideoCallbackManager.adInfo.adId);
        }
    }
}
