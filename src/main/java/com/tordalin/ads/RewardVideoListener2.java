/*
 * Adapts the rewarded-video SDK listener to this package's handlers. Load and error events go to
 * the AdEventRelay in callback, while click, expose and error go to the RewardVideoEventHandler in
 * listener. Close, reward and video complete post codes 2, 6 and 5 through
 * AdUtils.postSimpleCallback to the handler owner's callback, on that owner's mainHandler. The
 * fields are public and set from outside, and each path checks its field for null and does nothing
 * when it is unset.
 */
package com.tordalin.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class RewardVideoListener2 implements RewardVideoADListener {
    /**
     * Passed to onAdReady together with this listener when loading finishes.
     */
    public String adId;

    public AdEventRelay callback;

    public RewardVideoAD ad;

    public RewardVideoEventHandler listener;

    @Override
    public void onADClick() {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            handler.onADClick();
        }
    }

    @Override
    public void onADClose() {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            AdRequestContext request = handler.owner;
            // Close is reported as code 2, going straight to the request's callback instead of
            // through a method on the handler.
            AdUtils.postSimpleCallback(request.callback, 2, request.owner.mainHandler);
        }
    }

    @Override
    public void onADExpose() {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            handler.onADExpose();
        }
    }

    @Override
    public void onADLoad() {
        AdEventRelay relay = this.callback;
        if (relay != null) {
            relay.onAdReady(this.adId, this);
        }
    }

    /**
     * Show and video-cached events are not forwarded.
     */
    @Override
    public void onADShow() {
    }

    /**
     * An error goes to both targets, the handler first and then the relay, which receives the
     * SDK's error code and message.
     */
    @Override
    public void onError(AdError adError) {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            handler.onError(adError);
        }
        AdEventRelay relay = this.callback;
        if (relay != null) {
            relay.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onReward(Map map) {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            AdRequestContext request = handler.owner;
            AdUtils.postSimpleCallback(request.callback, 6, request.owner.mainHandler);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onVideoComplete() {
        RewardVideoEventHandler handler = this.listener;
        if (handler != null) {
            AdRequestContext request = handler.owner;
            AdUtils.postSimpleCallback(request.callback, 5, request.owner.mainHandler);
        }
    }
}
