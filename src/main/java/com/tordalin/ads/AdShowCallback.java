/*
 * Turns banner ad events from the mediation SDK into result codes posted to one BannerAdHandler's
 * callback (1 shown, 2 dismissed, 3 render failed, 4 clicked) and into reports through that
 * handler's loader. The mutable flags make the show report, the first-click steps and the
 * bring-to-front scheduling each happen at most once per instance. Click results are posted on
 * every click. Dismissal and render failure destroy banner ads. On first show, if the loader
 * allows it and neither frequency check trips, the loader's banner goes to a reflectively invoked
 * method.
 */
package com.tordalin.ads;

import android.os.SystemClock;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public final class AdShowCallback implements MMBannerAd.AdBannerActionListener
{
    public final BannerAdHandler holder;
    public final String adTag;
    /**
     * The three flags are fixed at construction and only read in onAdShow, where at least one must
     * be true for the hand-off.
     */
    public final boolean forceShow;
    public final boolean allowFallback;
    public final boolean retryOnFail;

    public boolean clicked;
    public boolean followUpReported;
    public boolean bringToFrontScheduled;
    public boolean shown;
    /**
     * Stays -1 until the first onAdShow, so a click before any show reports elapsedRealtime plus
     * one as its delay.
     */
    public long showTimeMs;

    public AdShowCallback(BannerAdHandler holder, String adTag, boolean forceShow, boolean allowFallback, boolean retryOnFail) {
        this.holder = holder;
        this.adTag = adTag;
        this.forceShow = forceShow;
        this.allowFallback = allowFallback;
        this.retryOnFail = retryOnFail;
        this.clicked = false;
        this.followUpReported = false;
        this.bringToFrontScheduled = false;
        this.shown = false;
        this.showTimeMs = -1L;
    }

    @Override
    public final void onAdClicked() {
        // Posted on every click, unlike the report and scheduling steps below, which run on the
        // first click only.
        this.holder.loader.postResult(this.holder.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            // The payload starts with milliseconds since show: shown at 10000 and clicked at 12500
            // gives 2500.
            this.holder.loader.reportEvent(this.holder.activity, this.holder.adPositionId, this.holder.bannerId,
                    this.holder.bidToken, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    this.holder.slotId, 4, (SystemClock.elapsedRealtime() - this.showTimeMs) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + (this.holder.shown ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : "") + this.holder.bidToken);
            // Scheduled at most once, and only when the loader's minimum delay exceeds 2000 ms;
            // that delay is then passed on.
            if (!this.bringToFrontScheduled && this.holder.loader.isAdAllowed() && this.holder.loader.minDelay > 2000) {
                this.bringToFrontScheduled = true;
                this.holder.loader.scheduleBringToFront(this.holder.activity, this.holder.loader.minDelay);
            }
            if (!this.followUpReported && !this.holder.installed && this.holder.loader.isAdAllowed()) {
                this.followUpReported = true;
                this.holder.loader.reportClickFollowUp(this.holder.activity, this.holder.adPositionId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.holder.bidToken, this.holder.bannerId, this.holder.slotId);
            }
        }
        // Runs on every click, repeat clicks included.
        if (!this.holder.loader.hasPendingStats) {
            this.holder.loader.destroyAdsByType(0);
        }
    }

    @Override
    public final void onAdDismissed() {
        this.holder.loader.postResult(this.holder.callback, 2);
        this.holder.loader.destroyAdsByType(0);
        this.holder.loader.destroyBannerAds(0);
        this.holder.loader.lastDismissTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onAdRenderFail(int errorCode, String msg) {
        // Unlike show and click, every render failure is reported, with the SDK's error code and
        // message in the payload.
        this.holder.loader.postResult(this.holder.callback, 3);
        this.holder.loader.reportEvent(this.holder.activity, this.holder.adPositionId, this.holder.bannerId,
                this.holder.bidToken, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                this.holder.slotId, 3, errorCode + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + msg);
        this.holder.loader.destroyAdsByType(0);
        this.holder.loader.destroyBannerAds(0);
    }

    @Override
    public final void onAdShow() {
        // Repeated calls do nothing; only the first records the time, posts 1 and reports.
        if (!this.shown) {
            this.shown = true;
            this.showTimeMs = SystemClock.elapsedRealtime();
            this.holder.loader.postResult(this.holder.callback, 1);
            this.holder.loader.reportEvent(this.holder.activity, this.holder.adPositionId, this.holder.bannerId,
                    this.holder.bidToken, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    this.holder.slotId, 1, adTag + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + (this.holder.installed ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            // The hand-off needs the loader's permission, at least one of the three flags, and
            // both frequency checks returning false.
            if (this.holder.loader.isAdAllowed() && (this.forceShow || this.allowFallback || this.retryOnFail) && !this.holder.loader.checkFrequency(0, this.holder.loader.frequencyKeyA, false) && !this.holder.loader.checkFrequency(0, this.holder.loader.frequencyKeyB, false)) {
                // The banner comes from the loader, not from this callback.
                MMBannerAd ad = this.holder.loader.bannerAd;
                boolean forceShow = this.forceShow;
                boolean allowFallback = this.allowFallback;
                boolean retryOnFail = this.retryOnFail;
                String className = ReflectConstants.targetClassName;
                // hand the banner over to the reflectively loaded target, if present
                if (MediationBridge.getInstance().isAvailable()) {
                    Object target = MediationBridge.getInstance().target;
                    String methodName = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    // The parameter types must match the argument order below: one MMBannerAd
                    // followed by three primitive booleans.
                    Class[] paramTypes = new Class[4];
                    paramTypes[0] = MMBannerAd.class;
                    Class<Boolean> booleanType = boolean.class;
                    paramTypes[1] = booleanType;
                    paramTypes[2] = booleanType;
                    paramTypes[3] = booleanType;
                    MediationBridge.invokeMethod(target, className, methodName, paramTypes, new Object[]{ad, forceShow, allowFallback, retryOnFail});
                }
            }
        }
    }
}
