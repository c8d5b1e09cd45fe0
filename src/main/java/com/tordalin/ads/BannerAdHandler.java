/*
 * Receives the result of one xiaomi banner load for AdManager4. A load error or an empty result
 * posts code 3 to the callback and reports the failure; otherwise the first banner is stored on
 * the loader and shown. The AdShowCallback built for the shown banner gets this handler itself, so
 * the mutable ids and flags here carry the request's state to the later show and click events.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * Load listener of one xiaomi banner request (loaded into the caller's container): shows the
 * banner; its events go to an AdShowCallback, which reports with this request's state.
 */
public final class BannerAdHandler implements MMAdBanner.BannerAdListener {
    public final AdManager4 loader;
    public final Activity activity;
    public final AdCallback callback;
    public final String adType;
    public final int closeCount;
    public final long requestTime;
    public final ViewGroup container;
    public String adPositionId;
    public String slotId;
    public String bannerId = "";
    public String bidToken = "";
    // the advertised app is installed already
    public boolean installed = false;
    public boolean shown = false;

    public BannerAdHandler(AdManager4 loader, Activity activity, AdCallback callback, String adPositionId, String slotId,
            String adType, int closeCount, long requestTime, ViewGroup container) {
        this.loader = loader;
        this.activity = activity;
        this.callback = callback;
        this.adPositionId = adPositionId;
        this.slotId = slotId;
        this.adType = adType;
        this.closeCount = closeCount;
        this.requestTime = requestTime;
        this.container = container;
    }

    @Override
    public final void onBannerAdLoadError(MMAdError error) {
        // A null error still reaches the callback, with an empty code, passed along with the
        // loader's handler.
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.loader.handler);
        this.loader.reportEvent(this.activity, this.adPositionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.slotId, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onBannerAdLoaded(List<MMBannerAd> ads) {
        MMBannerAd ad = null;
        // Only the first banner is used; a null or empty list counts as a failed load and is
        // reported with the banner id and bid token still at their empty defaults.
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        if (ad == null) {
            this.loader.postResult(this.callback, 3);
            this.loader.reportEvent(this.activity, this.adPositionId, this.bannerId, this.bidToken,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, "");
            return;
        }
        // Saved on the loader before show, so it is already recorded when any show event arrives.
        this.loader.bannerAd = ad;
        ad.show(new AdEventRelay(new AdShowCallback(this, this.adType, false, false, false)));
    }
}
