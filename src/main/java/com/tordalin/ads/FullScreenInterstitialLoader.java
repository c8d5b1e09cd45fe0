/*
 * Reacts to the two load outcomes of a xiaomi full-screen request made for an AdManager4. A failed
 * or null load reports event 3 with the position and slot and returns result 3 to the AdCallback.
 * A loaded ad is stored in the manager's interstitialAd or fullScreenVideoAd field, chosen by
 * kind. It is then given an InterstitialAdListener2 built on this loader, wrapped in an
 * AdEventRelay, and shown on the activity. The two constructors differ only in kind; the
 * EmptyHolder argument only selects kind 1 and is not stored.
 */
package com.tordalin.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * Load listener of a xiaomi full-screen interstitial request (served by AdManager's preload
 * cache): shows the ad it gets and keeps the state its InterstitialAdListener2 reports with.
 * Kind 0: interstitial, kind 1: full-screen ad; the two name their flags differently (see
 * InterstitialAdListener2).
 */
public final class FullScreenInterstitialLoader extends AdCallbackBase {
    public final int kind;
    public final AdManager4 adManager;
    public final Activity activity;
    public final AdCallback adCallback;
    public final String adType;
    // closing percent applied once the ad is shown
    public final int closePercent;
    public final boolean useCache;
    public String positionId;
    public String slotId;
    public Object adObject;
    public String bidId = "";
    public String bidPrice = "";
    public long lastRequestTime;
    public boolean handled = false;
    public boolean handledAlt = false;
    public boolean handledClick = false;
    public boolean handledBid = false;
    public boolean isPreferred = false;
    public boolean isLoaded = false;

    public FullScreenInterstitialLoader(AdManager4 adManager, Activity activity, AdCallback adCallback, String positionId,
            String slotId, String adType, int closePercent, long requestTime, boolean useCache) {
        // Both constructors pass 2 to AdCallbackBase.
        super(2);
        this.kind = 0;
        this.adManager = adManager;
        this.activity = activity;
        this.adCallback = adCallback;
        this.positionId = positionId;
        this.slotId = slotId;
        // adObject starts as the slot id text itself.
        this.adObject = slotId;
        this.adType = adType;
        this.closePercent = closePercent;
        this.lastRequestTime = requestTime;
        this.useCache = useCache;
    }

    public FullScreenInterstitialLoader(AdManager4 adManager, Activity activity, AdCallback adCallback, String positionId,
            String slotId, String adType, int closePercent, long requestTime, boolean useCache, EmptyHolder marker) {
        super(2);
        this.kind = 1;
        this.adManager = adManager;
        this.activity = activity;
        this.adCallback = adCallback;
        this.positionId = positionId;
        this.slotId = slotId;
        this.adObject = slotId;
        this.adType = adType;
        this.closePercent = closePercent;
        this.lastRequestTime = requestTime;
        this.useCache = useCache;
    }

    @Override
    public final void onFullScreenInterstitialAdLoadError(MMAdError error) {
        // A null error gives an empty code instead of throwing, and the same null goes to
        // AdUtils.formatError with an empty fallback.
        String code = error != null ? error.externalErrorCode : "";
        // The manager's handler is passed along with the callback, code and result 3.
        AdUtils.postAdCallback(this.adCallback, code, 3, this.adManager.handler);
        this.adManager.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.slotId, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        // A null ad counts as a failed load: result 3 and event 3 with an empty message, and
        // nothing is shown.
        if (ad == null) {
            this.adManager.postResult(this.adCallback, 3);
            this.adManager.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    this.slotId, 3, "");
            return;
        }
        // codeId comes from AdCallbackBase. When it is non-empty it replaces the position id, so
        // later reports made through this loader use it.
        if (this.codeId != null && this.codeId.length() > 0) {
            this.positionId = this.codeId;
        }
        // The label joins the ad type, a decoded tag text and the ad's weight. For example, type
        // "inter" with weight 5 gives "inter", then the tag, then "5".
        String label = this.adType + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight();
        InterstitialAdListener2 listener;
        // Kind decides both which manager field keeps the ad and which InterstitialAdListener2
        // constructor is used; the null EmptyHolder only picks the second constructor.
        if (this.kind == 0) {
            this.adManager.interstitialAd = ad;
            listener = new InterstitialAdListener2(this, label, this.useCache, false, false);
        } else {
            this.adManager.fullScreenVideoAd = ad;
            listener = new InterstitialAdListener2(this, label, this.useCache, false, false, (EmptyHolder) null);
        }
        // The listener is attached before showAd, so events raised while the ad is showing reach
        // it.
        ad.setInteractionListener(new AdEventRelay((MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener) listener));
        ad.showAd(this.activity);
    }
}
