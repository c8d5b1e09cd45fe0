/*
 * Drives one xiaomi template ad for an AdManager4 from load to show. A direct SDK load wraps the
 * ad list and container in a TemplateAdHolder and passes it to onAdReceived. There the first ad is
 * kept in templateAd and also stored by kind, in the manager's templateAds list or its
 * templateBannerAd field. The ad is then shown with a listener built on this loader. Every failure
 * posts result 3, reports event 3 and calls release(true), which detaches adContainer and, once an
 * ad exists, unregisters and destroys it.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Load listener of one xiaomi template ad (loaded into the given container, straight or through
 * AdManager's preload): shows it and keeps the state its interaction listener reports with.
 * Kind 0: one of several template ads over the activity (reported by AdCallbackDispatcher kind
 * 9), kind 1: a banner template (AdCallbackDispatcher kind 11), kind 2: an interstitial
 * template (InterstitialAdListener2 kind 2).
 */
public final class TemplateAdLoader extends AdCallbackBase {
    public final int kind;
    public final AdManager4 adManager;
    public final Activity activity;
    public final AdCallback callback;
    public final String adType;
    public final int closeCount;
    public final long requestTime;
    // the container the SDK shows the ad in
    public final FrameLayout adContainer;
    public final ViewGroup bottom;
    public final AdInfo info;
    public String positionId;
    public String sceneId;
    public String sdkName = "";
    public String adKey = "";
    public MMTemplateAd templateAd;
    /**
     * -1 until a show time is recorded.
     */
    public long showTime = -1L;
    public boolean clicked = false;
    public boolean bringToFrontScheduled = false;
    public boolean followUpReported = false;
    // the advertised app is installed already
    public boolean installed = false;
    // shown once
    public boolean shown = false;
    public boolean appendTag = false;

    // type 7: a banner template (kind 1); type 8: one template ad (kind 2)
    public TemplateAdLoader(AdManager4 adManager, Activity activity, AdCallback callback, String positionId, String sceneId,
            String adType, int closeCount, long requestTime, FrameLayout adContainer, int type) {
        // Both constructors pass 4 to AdCallbackBase.
        super(4);
        // Any type other than 7, for example 8 or 0, gives kind 2.
        this.kind = type == 7 ? 1 : 2;
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.positionId = positionId;
        this.sceneId = sceneId;
        this.adType = adType;
        this.closeCount = closeCount;
        this.requestTime = requestTime;
        this.adContainer = adContainer;
        // This form has no bottom view or AdInfo; only the kind 0 constructor sets them.
        this.bottom = null;
        this.info = null;
    }

    // the index-th of several template ads
    public TemplateAdLoader(AdManager4 adManager, Activity activity, AdCallback callback, String positionId, String sceneId,
            String adType, int index, long requestTime, FrameLayout adContainer, ViewGroup bottom, AdInfo info) {
        super(4);
        this.kind = 0;
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.positionId = positionId;
        this.sceneId = sceneId;
        this.adType = adType;
        // In this form closeCount holds the index, so the field's meaning differs by kind.
        this.closeCount = index;
        this.requestTime = requestTime;
        this.adContainer = adContainer;
        this.bottom = bottom;
        this.info = info;
    }

    @Override
    public final void onTemplateAdLoadError(MMAdError error) {
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.adManager.handler);
        this.adManager.reportEvent(this.activity, this.positionId, this.sdkName, this.adKey,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.sceneId, 3, AdUtils.formatError(error, ""));
        // templateAd is still null after a failed load, so this release only detaches the
        // container.
        release(true);
    }

    @Override
    public final void onTemplateAdLoaded(List<MMTemplateAd> ads) {
        TemplateAdHolder holder = new TemplateAdHolder();
        holder.ads = ads;
        holder.container = this.adContainer;
        onAdReceived(holder);
    }

    @Override
    public final void onAdReceived(TemplateAdHolder holder) {
        MMTemplateAd ad = null;
        // Only the first ad of the list is used; the others are neither stored nor shown.
        if (holder != null && holder.ads != null && holder.ads.size() > 0) {
            ad = (MMTemplateAd) holder.ads.get(0);
        }
        // A missing holder, list or ad counts as a failed load: result 3, event 3 with an empty
        // message, then release.
        if (ad == null) {
            this.adManager.postResult(this.callback, 3);
            this.adManager.reportEvent(this.activity, this.positionId, this.sdkName, this.adKey,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.sceneId, 3, "");
            release(true);
            return;
        }
        this.templateAd = ad;
        // A non-empty codeId from AdCallbackBase replaces the position id, so later reports use
        // it.
        if (!TextUtils.isEmpty(this.codeId)) {
            this.positionId = this.codeId;
        }
        // Built like the full-screen label: ad type, a decoded tag text, then the first ad's
        // weight taken from the holder.
        String label = this.adType + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + holder.getFirstWeight();
        MMTemplateAd.TemplateAdInteractionListener listener;
        // Kind picks both where the manager keeps the ad and which listener reports its events.
        // Kinds 0 and 2 share templateAds, which is why release removes the ad from that list.
        switch (this.kind) {
            case 0:
                this.adManager.templateAds.add(ad);
                listener = new AdCallbackDispatcher(this, label);
                break;
            case 1:
                this.adManager.templateBannerAd = ad;
                listener = new AdCallbackDispatcher(this, label, (EmptyHolder) null);
                break;
            default:
                this.adManager.templateAds.add(ad);
                // This InterstitialAdListener2 constructor takes a boolean before the label,
                // unlike the one the full-screen loader uses.
                listener = new InterstitialAdListener2(this, false, label, false, false);
                break;
        }
        // The listener reaches the SDK only through an AdEventRelay wrapper.
        ad.showAd(new AdEventRelay(listener));
    }

    // Takes the container off the screen; with destroy, the ad is destroyed too.
    public final void release(boolean destroy) {
        // Detaching is tried even when no ad was loaded, and a failure is swallowed so the destroy
        // step below still runs.
        try {
            ViewParent viewParent = this.adContainer.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this.adContainer);
            }
        } catch (Throwable ignored) {
        }
        if (destroy && this.templateAd != null) {
            try {
                this.adManager.templateAds.remove(this.templateAd);
                // The banner field is cleared only if it still points at this ad, so a banner
                // stored later by another loader stays.
                if (this.adManager.templateBannerAd == this.templateAd) {
                    this.adManager.templateBannerAd = null;
                }
                this.templateAd.destroy();
            } catch (Throwable ignored) {
            }
            // Cleared after destroy, so a second release(true) skips the destroy step.
            this.templateAd = null;
        }
    }
}
