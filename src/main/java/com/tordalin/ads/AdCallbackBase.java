package com.tordalin.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

public abstract class AdCallbackBase extends AdItemBase implements MMAdFeed.FeedAdListener, TTAdNative.FullScreenVideoAdListener,
        MMAdTemplate.TemplateAdListener, TTAdNative.NativeExpressAdListener,
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {

    public AdCallbackBase(int eventType) {
    }

    public abstract void onAdReceived(TemplateAdHolder holder);
}
