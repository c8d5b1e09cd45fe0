/*
 * Kinds 0 and 1 handle the same three feed ad events in the same steps, differing only in the
 * owner's type and field names. Kind 2 only forwards com.qq.e express view callbacks to the
 * AdCallbackDelegate. For a feed ad, a show is counted once: the time is stored, then 1 is posted
 * and reported. A click posts 4 every time, but reports, schedules the bring-to-front and sends
 * the follow-up only on the first click. An error posts 3 and reports. The shown, clicked,
 * bringToFrontScheduled and followUpReported flags live on the owner, so every forwarder of that
 * owner shares them.
 */
package com.tordalin.ads;

import android.os.SystemClock;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Takes the events of one shown ad and reports them for its owner.
 * Kind 0: feed ad of a FeedAdListener, kind 1: feed ad of a FeedAdLoadListener2 (both reached
 * through an AdEventRelay), kind 2: com.qq.e native express view of an AdCallbackDelegate.
 */
public final class AdEventForwarder implements MMFeedAd.FeedAdInteractionListener {
    public final int kind;
    public final Object owner;
    public final String label;
    /**
     * Sent in the show report, between the label and the owner's installed flag.
     */
    public final int interactionType;
    /**
     * Stays -1 until the first show; click reports send elapsedRealtime minus this value, so a
     * click before any show reports the time since boot plus 1 ms.
     */
    public long showTime = -1L;

    public AdEventForwarder(FeedAdListener owner, String label, int interactionType) {
        this.kind = 0;
        this.owner = owner;
        this.label = label;
        this.interactionType = interactionType;
    }

    public AdEventForwarder(FeedAdLoadListener2 owner, String label, int interactionType) {
        this.kind = 1;
        this.owner = owner;
        this.label = label;
        this.interactionType = interactionType;
    }

    public AdEventForwarder(AdCallbackDelegate owner) {
        this.kind = 2;
        this.owner = owner;
        this.label = "";
        this.interactionType = 0;
    }

    @Override
    public final void onAdShown(MMFeedAd ad) {
        // Only kind 0 is checked; every other kind falls into the default, whose cast expects a
        // FeedAdLoadListener2 owner.
        switch (this.kind) {
            case 0: {
                FeedAdListener listener = (FeedAdListener) this.owner;
                // The owner's shown flag makes repeated onAdShown calls do nothing, so the shown
                // result and its report go out once.
                if (!listener.shown) {
                    listener.shown = true;
                    // The show time is taken before posting, so a click right after measures from
                    // this point.
                    this.showTime = SystemClock.elapsedRealtime();
                    listener.adHolder.postResult(listener.callback, 1);
                    listener.adHolder.reportEvent(listener.activity, listener.positionId, listener.adTitle, listener.adId,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 1,
                            this.label + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.interactionType
                                    + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + listener.installed);
                }
                return;
            }
            default: {
                FeedAdLoadListener2 listener = (FeedAdLoadListener2) this.owner;
                if (!listener.shown) {
                    listener.shown = true;
                    this.showTime = SystemClock.elapsedRealtime();
                    listener.adManager.postResult(listener.loadCallback, 1);
                    listener.adManager.reportEvent(listener.activity, listener.positionId, listener.title, listener.adId,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 1,
                            this.label + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.interactionType
                                    + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + listener.installed);
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClicked(MMFeedAd ad) {
        switch (this.kind) {
            case 0: {
                FeedAdListener listener = (FeedAdListener) this.owner;
                // The click result is posted on every click, before the once-only checks.
                listener.adHolder.postResult(listener.callback, 4);
                if (!listener.clicked) {
                    listener.clicked = true;
                    listener.adHolder.reportEvent(listener.activity, listener.positionId, listener.adTitle, listener.adId,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 4,
                            (SystemClock.elapsedRealtime() - this.showTime) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + listener.adId);
                    // Bring-to-front is scheduled only when the manager allows ads and its
                    // minDelay exceeds 2000 ms; with minDelay 1500 nothing is scheduled and the
                    // flag stays false, but the clicked flag already keeps later clicks out of
                    // this block.
                    if (!listener.bringToFrontScheduled && listener.adHolder.isAdAllowed()) {
                        AdManager4 manager = listener.adHolder;
                        int minDelay = manager.minDelay;
                        if (minDelay > 2000) {
                            listener.bringToFrontScheduled = true;
                            manager.scheduleBringToFront(listener.activity, minDelay);
                        }
                    }
                    // The follow-up is sent only when the owner's installed flag is false and ads
                    // are allowed, and only once per owner.
                    if (!listener.followUpReported && !listener.installed && listener.adHolder.isAdAllowed()) {
                        listener.followUpReported = true;
                        listener.adHolder.reportClickFollowUp(listener.activity, listener.positionId,
                                AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.adId, listener.adTitle, listener.slotId);
                    }
                }
                // Kind 0 releases the owner's ads after every click, first or not.
                listener.releaseAds(true);
                return;
            }
            default: {
                FeedAdLoadListener2 listener = (FeedAdLoadListener2) this.owner;
                listener.adManager.postResult(listener.loadCallback, 4);
                if (!listener.clicked) {
                    listener.clicked = true;
                    listener.adManager.reportEvent(listener.activity, listener.positionId, listener.title, listener.adId,
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 4,
                            (SystemClock.elapsedRealtime() - this.showTime) + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + listener.adId);
                    if (!listener.bringToFrontScheduled && listener.adManager.isAdAllowed()) {
                        AdManager4 manager = listener.adManager;
                        int minDelay = manager.minDelay;
                        if (minDelay > 2000) {
                            listener.bringToFrontScheduled = true;
                            manager.scheduleBringToFront(listener.activity, minDelay);
                        }
                    }
                    if (!listener.followUpReported && !listener.installed && listener.adManager.isAdAllowed()) {
                        listener.followUpReported = true;
                        listener.adManager.reportClickFollowUp(listener.activity, listener.positionId,
                                AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.adId, listener.title, listener.slotId);
                    }
                }
                // Kind 1 takes the float ad off screen and destroys it after every click.
                listener.adManager.removeFloatAd();
                listener.adManager.destroyFloatAd();
                return;
            }
        }
    }

    @Override
    public final void onAdError(MMFeedAd ad, MMAdError error) {
        switch (this.kind) {
            case 0: {
                FeedAdListener listener = (FeedAdListener) this.owner;
                listener.adHolder.postResult(listener.callback, 3);
                // Errors have no once-only flag, so each one is posted and reported; the error
                // text comes from AdUtils.formatError.
                listener.adHolder.reportEvent(listener.activity, listener.positionId, listener.adTitle, listener.adId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 3, AdUtils.formatError(error, ""));
                // After an error the ads are released, as after a click.
                listener.releaseAds(true);
                return;
            }
            default: {
                FeedAdLoadListener2 listener = (FeedAdLoadListener2) this.owner;
                listener.adManager.postResult(listener.loadCallback, 3);
                listener.adManager.reportEvent(listener.activity, listener.positionId, listener.title, listener.adId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}), listener.slotId, 3, AdUtils.formatError(error, ""));
                listener.adManager.removeFloatAd();
                listener.adManager.destroyFloatAd();
                return;
            }
        }
    }

    // The com.qq.e native express view's events (kind 2), handed on to the AdCallbackDelegate.

    public final void onADClicked(NativeExpressADView view) {
        ((AdCallbackDelegate) this.owner).onADClicked(view);
    }

    /**
     * A no-ad error goes to onADError, which closes the owner's interstitial before reporting the
     * failure.
     */
    public final void onNoAD(AdError error) {
        ((AdCallbackDelegate) this.owner).onADError(error);
    }

    public final void onRenderFail(NativeExpressADView view) {
        ((AdCallbackDelegate) this.owner).onRenderFail(view);
    }

    /**
     * Render success is what puts the express ad on screen, through the delegate's
     * showInContainer.
     */
    public final void onRenderSuccess(NativeExpressADView view) {
        ((AdCallbackDelegate) this.owner).onRenderSuccess(view);
    }

    /**
     * A close posts result 2 through the delegate after it removes and destroys the ad.
     */
    public final void onADClosed(NativeExpressADView view) {
        ((AdCallbackDelegate) this.owner).onADClosed(view);
    }

    public final void onADExposure(NativeExpressADView view) {
        ((AdCallbackDelegate) this.owner).onADExposure(view);
    }
}
