/*
 * Handles the outcome of a banner express-ad request of type 3. Errors are reported through the
 * request helper and return result 3 to the caller. On success the first ad is taken. If a banner
 * is already showing, the frequency check passes, and the ad's code either fails the suffix check
 * or names an installed package, the new ad is destroyed and the old banner kept. Otherwise the
 * old banner is destroyed and the new ad is rendered with an ExpressAdListener that carries all of
 * the request context.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class BannerListener extends AdCallbackBase {
    public final AdRequestHelper manager;
    public final Activity activity;
    public final AdCallback callback;
    public final int gravity;
    public final ViewGroup container;
    public final long createdAt;

    {
        // The instance initializer runs before the constructor body. It stamps the request start
        // on the monotonic clock, and ExpressAdListener later receives that value as beginTime.
        createdAt = SystemClock.elapsedRealtime();
    }

    public BannerListener(AdRequestHelper manager, Activity activity, AdCallback callback, int gravity, ViewGroup container) {
        super(3);
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.gravity = gravity;
        this.container = container;
    }

    @Override
    public final void onError(int errorCode, String message) {
        manager.reportEvent(activity, codeId, "",
                AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                3, errorCode != 0 ? StringConcat.concat(errorCode, "") : message);
        callback.result(3);
    }

    @Override
    public final void onNativeExpressAdLoad(List ads) {
        // A null or empty list goes through onError with code 0, so the message text is what gets
        // reported.
        if (ads == null || ads.size() == 0) {
            onError(0, AdUtils.xorDecode(new byte[]{},
                    new byte[]{}));
            return;
        }
        TTNativeExpressAd ad = (TTNativeExpressAd) ads.get(0);
        AdRequestHelper manager = this.manager;
        Activity activity = this.activity;
        String unitId = this.codeId;
        int gravity = this.gravity;
        ViewGroup container = this.container;
        AdCallback callback = this.callback;
        long beginTime = this.createdAt;
        if (ad == null) {
            callback.result(3);
            return;
        }
        String expressJson = AdUtils.getNativeExpressJson(ad);
        String adCode = AdUtils.parseJsonValue(expressJson);
        String adType = AdUtils.parseJsonField(expressJson);
        boolean isValid = AdUtils.isValidSuffix(adCode);
        if (manager.bannerShown) {
            if (AdConstantsHolder.constants.checkFrequency(0, manager.lastConfig, true)
                    && (!isValid || AppUtils.isPackageInstalled(activity, adCode))) {
                View bannerView = manager.bannerView;
                // Result 3 is posted only when no banner is attached to a parent; if one is still
                // attached, the caller gets no result from this path.
                if (bannerView == null || bannerView.getParent() == null) {
                    manager.postResult(callback, 3);
                }
                ad.destroy();
                return;
            }
        }
        // The previous banner is destroyed before the new ad gets its listener and renders.
        manager.destroyBanner();
        ad.setExpressInteractionListener(new ExpressAdListener(manager, activity, unitId, adType, ad, callback, adCode, beginTime, container, gravity));
        ad.render();
    }
}
