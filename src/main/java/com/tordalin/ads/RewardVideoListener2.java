package com.tordalin.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class RewardVideoListener2 implements RewardVideoADListener {
    public String adId;

    public AdEventRelay callback;

    public RewardVideoAD ad;

    public RewardVideoEventHandler listener;

    @Override
    public void onADClick() {
        RewardVideoEventHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            adCallbackHandler.onADClick();
        }
    }

    @Override
    public void onADClose() {
        RewardVideoEventHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            AdRequestContext rewardVideoCallbackManager = adCallbackHandler.owner;
            AdUtils.postSimpleCallback(rewardVideoCallbackManager.callback, 2, rewardVideoCallbackManager.owner.mainHandler);
        }
    }

    @Override
    public void onADExpose() {
        RewardVideoEventHandler adCallbackHandler = this.listener;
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
        RewardVideoEventHandler adCallbackHandler = this.listener;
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
        RewardVideoEventHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            AdRequestContext rewardVideoCallbackManager = adCallbackHandler.owner;
            AdUtils.postSimpleCallback(rewardVideoCallbackManager.callback, 6, rewardVideoCallbackManager.owner.mainHandler);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onVideoComplete() {
        RewardVideoEventHandler adCallbackHandler = this.listener;
        if (adCallbackHandler != null) {
            AdRequestContext rewardVideoCallbackManager = adCallbackHandler.owner;
            AdUtils.postSimpleCallback(rewardVideoCallbackManager.callback, 5, rewardVideoCallbackManager.owner.mainHandler);
        }
    }
}
