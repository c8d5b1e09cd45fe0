/*
 * Takes one xiaomi feed ad from load to click for AdManager4 and shows it as a
 * com.fc.feedad.FeedAdView at the bottom center of the caller's container. Without a container it
 * goes on the activity's decor view. Load failures post 3 and report, while a good load reads
 * mediation info, attaches the view and stores the ad as the manager's feedBannerAd. Interaction
 * events come back through an AdEventRelay and the close button through a ClickHandler, both given
 * this object, and the shown and clicked flags keep each report to once.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * Load listener of a xiaomi feed ad shown as a banner (a com.fc.feedad.FeedAdView) in the
 * caller's container (served by AdManager's preload cache). Its close button and interaction
 * events come back here.
 */
public final class FeedAdView extends AdCallbackBase implements MMFeedAd.FeedAdInteractionListener {
    public final AdManager4 controller;
    public final Activity activity;
    public final AdCallback callback;
    public final String slotType;
    public final int closeCount;
    public final long requestTime;
    public final ViewGroup container;
    public String positionId;
    public String placement;
    public String title = "";
    public String adId = "";
    public String label = "";
    public int interactionType;
    public long showTime = -1L;
    public boolean shown = false;
    public boolean clicked = false;
    public boolean bringToFrontScheduled = false;
    public boolean followUpReported = false;
    // the advertised app is installed already
    public boolean installed = false;

    public FeedAdView(AdManager4 controller, Activity activity, AdCallback callback, String positionId, String placement,
            String slotType, int closeCount, long requestTime, ViewGroup container) {
        // AdCallbackBase is built with 6 here, and it supplies the inherited codeId read after a
        // load.
        super(6);
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
        this.positionId = positionId;
        this.placement = placement;
        this.slotType = slotType;
        this.closeCount = closeCount;
        this.requestTime = requestTime;
        this.container = container;
    }

    @Override
    public final void onFeedAdLoadError(MMAdError error) {
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.controller.handler);
        this.controller.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.placement, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onFeedAdLoaded(List<MMFeedAd> ads) {
        MMFeedAd ad = null;
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        // With checkExpired off, an expired ad is still shown; with it on, expiry is treated as no
        // ad.
        if (ad == null || (this.controller.checkExpired && ad.isExpired())) {
            this.controller.postResult(this.callback, 3);
            this.controller.reportEvent(this.activity, this.positionId, this.title, this.adId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.placement, 3, "");
            return;
        }
        // A non-empty codeId becomes the position id for every later report.
        if (!TextUtils.isEmpty(this.codeId)) {
            this.positionId = this.codeId;
        }
        Object info = MediationBridge.getFeedAdInfo(ad);
        if (info != null) {
            this.title = MediationBridge.toStringSafely(info);
            this.adId = MediationBridge.toSafeString(info);
            // The mediation source id doubles as the package name checked for installed, which the
            // show report and the click follow-up use.
            this.installed = AppUtils.isPackageInstalled(this.activity, this.adId);
        }
        if (TextUtils.isEmpty(this.title)) {
            this.title = ad.getTitle();
        }
        // label joins the DSP name and weight, and it goes only into the show report's extra text.
        this.label = ad.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight();
        this.interactionType = ad.getInteractionType();
        try {
            // Unlike the full-screen path, nothing earlier is torn down before this view is built.
            com.fc.feedad.FeedAdView view = new com.fc.feedad.FeedAdView(this.activity);
            view.bindAd(ad, new AdEventRelay(this), new ClickHandler(this));
            ViewGroup parent = this.container;
            // A null container falls back to the window's decor view, so the banner overlays the
            // screen.
            if (parent == null) {
                parent = (ViewGroup) this.activity.getWindow().getDecorView();
            }
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // Recorded only after the view is attached; a failure instead destroys ads of type 1
            // and posts 3 without a report.
            this.controller.feedBannerAd = ad;
        } catch (Throwable e) {
            this.controller.destroyAdsByType(1);
            this.controller.postResult(this.callback, 3);
        }
    }

    @Override
    public final void onAdShown(MMFeedAd ad) {
        // Only the first show stamps showTime, posts 1 and reports the label, interaction type and
        // installed flag.
        if (!this.shown) {
            this.shown = true;
            this.showTime = SystemClock.elapsedRealtime();
            this.controller.postResult(this.callback, 1);
            this.controller.reportEvent(this.activity, this.positionId, this.title, this.adId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.placement, 1,
                    this.label + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.interactionType
                            + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.installed);
        }
    }

    @Override
    public final void onAdClicked(MMFeedAd ad) {
        // Each click posts 4, while the report, the bring-to-front and the follow-up run on the
        // first click only.
        this.controller.postResult(this.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            // Elapsed ms from show to click. If no show arrived, showTime -1 makes it the clock
            // value plus 1, e.g. 5001 at clock 5000.
            this.controller.reportEvent(this.activity, this.positionId, this.title, this.adId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.placement, 4,
                    (SystemClock.elapsedRealtime() - this.showTime) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.adId);
            if (!this.bringToFrontScheduled && this.controller.isAdAllowed()) {
                int minDelay = this.controller.minDelay;
                // minDelay must exceed 2000 ms: 2500 schedules the bring-to-front and 2000 does
                // not.
                if (minDelay > 2000) {
                    this.bringToFrontScheduled = true;
                    this.controller.scheduleBringToFront(this.activity, minDelay);
                }
            }
            // No follow-up is sent for an app that is already installed, and it needs ads to be
            // allowed at click time.
            if (!this.followUpReported && !this.installed && this.controller.isAdAllowed()) {
                this.followUpReported = true;
                this.controller.reportClickFollowUp(this.activity, this.positionId, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        this.adId, this.title, this.placement);
            }
        }
    }

    @Override
    public final void onAdError(MMFeedAd ad, MMAdError error) {
        // An interaction error posts 3, reports it, then clears both the type 1 feed ads and the
        // type 1 banner ads.
        this.controller.postResult(this.callback, 3);
        this.controller.reportEvent(this.activity, this.positionId, this.title, this.adId,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.placement, 3, AdUtils.formatError(error, ""));
        this.controller.destroyAdsByType(1);
        this.controller.destroyBannerAds(1);
    }
}
