/*
 * Takes one xiaomi feed ad from load to click for AdManager4 and shows it as a
 * FeedAdFullScreenView over the activity's whole decor view. A load error, or an empty or expired
 * result, posts 3 and reports it. A good load reads the ad's mediation info, destroys any earlier
 * overlay, attaches the view and stores ad and view on the manager. The view's events return here
 * through an AdEventRelay, where the shown and clicked flags make the show report, the click
 * report and the click follow-ups happen once each.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

import com.fc.feedad.FeedAdFullScreenView;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * Load listener of a xiaomi feed ad shown as a full-screen view (served by AdManager's preload
 * cache). The view's close button, its timeout and its interaction events come back here
 * through an AdEventRelay.
 */
public final class FeedAdLoadListener extends AdCallbackBase implements MMFeedAd.FeedAdInteractionListener {
    public final int type;
    public final AdManager4 manager;
    public final Activity activity;
    public final AdCallback callback;
    public final String adType;
    public final int closeCount;
    public final long requestTime;
    public String positionId;
    public String slotId;
    public String title = "";
    public String adSourceId = "";
    public String label = "";
    public int interactionType;
    public long showTime = -1L;
    public boolean shown = false;
    public boolean clicked = false;
    public boolean bringToFrontScheduled = false;
    public boolean followUpReported = false;
    // the advertised app is installed already
    public boolean installed = false;

    // type 3: shown as an interstitial, 6: over the whole screen, 10: over the whole screen for a while
    public FeedAdLoadListener(AdManager4 manager, Activity activity, AdCallback callback, String positionId, String slotId,
            String adType, int closeCount, long requestTime, int type) {
        // codeId, read once the ad loads, is inherited from AdCallbackBase, which is built here
        // with 5.
        super(5);
        this.type = type;
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.positionId = positionId;
        this.slotId = slotId;
        this.adType = adType;
        this.closeCount = closeCount;
        this.requestTime = requestTime;
    }

    @Override
    public final void onFeedAdLoadError(MMAdError error) {
        // A null error still reaches the callback, with an empty code, passed along with the
        // manager's handler.
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.manager.handler);
        this.manager.reportEvent(this.activity, this.positionId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.slotId, 3, AdUtils.formatError(error, ""));
    }

    @Override
    public final void onFeedAdLoaded(List<MMFeedAd> ads) {
        MMFeedAd ad = null;
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        // Expiry counts only when the manager's checkExpired is on, and an expired ad is then
        // handled exactly like no ad.
        if (ad == null || (this.manager.checkExpired && ad.isExpired())) {
            this.manager.postResult(this.callback, 3);
            this.manager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, "");
            return;
        }
        // A non-empty codeId replaces the requested position id for every later report.
        if (!TextUtils.isEmpty(this.codeId)) {
            this.positionId = this.codeId;
        }
        // Mediation info, when present, supplies the title and source id, and the source id is
        // looked up as a package name to set installed.
        Object info = MediationBridge.getFeedAdInfo(ad);
        if (info != null) {
            this.title = MediationBridge.toStringSafely(info);
            this.adSourceId = MediationBridge.toSafeString(info);
            this.installed = AppUtils.isPackageInstalled(this.activity, this.adSourceId);
        }
        if (TextUtils.isEmpty(this.title)) {
            this.title = ad.getTitle();
        }
        this.label = ad.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight();
        this.interactionType = ad.getInteractionType();
        // The previous overlay is torn down before the new view is built, so the manager tracks
        // one full-screen ad.
        this.manager.destroyFeedAd();
        try {
            FeedAdFullScreenView view = new FeedAdFullScreenView(this.activity);
            AdEventRelay relay = new AdEventRelay(this);
            // One relay fills both listener slots of bind, so all the view's events reach this
            // object; the view then covers the decor view at full size.
            view.bind(ad, relay, relay);
            ((ViewGroup) this.activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.manager.overlayFeedAd = ad;
            this.manager.overlayView = view;
        } catch (Throwable e) {
            // A failure after the earlier destroyFeedAd posts 3 without any event report.
            this.manager.destroyFeedAd();
            this.manager.postResult(this.callback, 3);
        }
    }

    @Override
    public final void onAdShown(MMFeedAd ad) {
        // Only the first show stamps showTime, posts 1 and reports, putting label, interaction
        // type and installed in the extra text.
        if (!this.shown) {
            this.shown = true;
            this.showTime = SystemClock.elapsedRealtime();
            this.manager.postResult(this.callback, 1);
            this.manager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 1,
                    this.label + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.interactionType
                            + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.installed);
        }
    }

    @Override
    public final void onAdClicked(MMFeedAd ad) {
        // Every click posts 4; the report and the follow-ups run for the first click only.
        this.manager.postResult(this.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            // The report carries the milliseconds from show to click. With no show seen, showTime
            // is still -1, so the value is the elapsed-realtime clock plus 1.
            this.manager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 4,
                    (SystemClock.elapsedRealtime() - this.showTime) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.adSourceId);
            if (!this.bringToFrontScheduled && this.manager.isAdAllowed()) {
                int minDelay = this.manager.minDelay;
                // Only a manager minDelay above 2000 ms schedules a bring-to-front: 3000 does,
                // 2000 does not.
                if (minDelay > 2000) {
                    this.bringToFrontScheduled = true;
                    this.manager.scheduleBringToFront(this.activity, minDelay);
                }
            }
            // The follow-up is skipped for an app that is already installed, and it needs ads to
            // be allowed at click time.
            if (!this.followUpReported && !this.installed && this.manager.isAdAllowed()) {
                this.followUpReported = true;
                this.manager.reportClickFollowUp(this.activity, this.positionId, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        this.adSourceId, this.title, this.slotId);
            }
        }
    }

    @Override
    public final void onAdError(MMFeedAd ad, MMAdError error) {
        // A playback error posts 3, reports the formatted error and destroys the overlay, whatever
        // state show or click left behind.
        this.manager.postResult(this.callback, 3);
        this.manager.reportEvent(this.activity, this.positionId, this.title, this.adSourceId,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, AdUtils.formatError(error, ""));
        this.manager.destroyFeedAd();
    }
}
