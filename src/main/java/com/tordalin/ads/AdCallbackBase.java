/*
 * Gives one abstract base class that implements five ad-load listener interfaces from two ad
 * libraries, each with an empty body. A subclass can therefore be handed to any of those loaders
 * and override only the callbacks it needs. It extends AdItemBase and adds two more no-op hooks,
 * onAdReceived and onError. The constructor accepts an event type but neither stores nor uses it.
 */
package com.tordalin.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public abstract class AdCallbackBase extends AdItemBase implements MMAdFeed.FeedAdListener, TTAdNative.FullScreenVideoAdListener,
        MMAdTemplate.TemplateAdListener, TTAdNative.NativeExpressAdListener,
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {

    public AdCallbackBase(int eventType) {
    }

    public void onAdReceived(TemplateAdHolder holder) {
    }

    // Each subclass overrides the callbacks of the loads it is given to; the others do nothing.

    public void onError(int code, String message) {
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
    }

    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    }

    /**
     * Both the no-argument and the ad-taking overload are present, and each does nothing here, so
     * a subclass that needs the cached event must override the one its loader calls.
     */
    public void onFullScreenVideoCached() {
    }

    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    public void onFeedAdLoaded(List<MMFeedAd> ads) {
    }

    public void onFeedAdLoadError(MMAdError error) {
    }

    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
    }

    public void onTemplateAdLoadError(MMAdError error) {
    }

    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
    }

    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
    }
}
