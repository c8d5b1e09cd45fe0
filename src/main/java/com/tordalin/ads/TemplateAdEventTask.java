/*
 * Runnable that delivers one template ad event to the MMTemplateAd.TemplateAdInteractionListener
 * held as an AdEventRelay's target. The type fixed at construction picks the event: 0 means shown,
 * 1 dismissed, 2 loaded, 3 render failed, and any other value clicked. Unlike AdEventTask, each
 * branch first checks the listener for null and drops the event if it is absent.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

public final class TemplateAdEventTask implements Runnable {
    public final int type;
    public final AdEventRelay holder;

    /**
     * All five branches store the same relay, so type only selects the event in run.
     */
    public TemplateAdEventTask(AdEventRelay adEventRelay, int type) {
        this.type = type;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        this.holder = adEventRelay;
                        return;
                    }
                    this.holder = adEventRelay;
                    return;
                }
                this.holder = adEventRelay;
                return;
            }
            this.holder = adEventRelay;
            return;
        }
        this.holder = adEventRelay;
    }

    /**
     * The target is read when run executes, not when the task is built, so the listener in place
     * at that moment gets the event.
     */
    public final void run() {
        switch (this.type) {
            case 0:
                MMTemplateAd.TemplateAdInteractionListener showListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                // A null listener makes run return without doing anything, so the show event is
                // silently lost.
                if (showListener != null) {
                    showListener.onAdShow();
                    return;
                }
                return;
            case 1:
                MMTemplateAd.TemplateAdInteractionListener dismissListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (dismissListener != null) {
                    dismissListener.onAdDismissed();
                    return;
                }
                return;
            case 2:
                // The loaded event goes through the same relay, so the same null rule applies even
                // before the ad is shown.
                MMTemplateAd.TemplateAdInteractionListener loadListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                    return;
                }
                return;
            case 3:
                // A render failure is reported only as an event, and no retry or fallback happens
                // here.
                MMTemplateAd.TemplateAdInteractionListener renderFailListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (renderFailListener != null) {
                    renderFailListener.onAdRenderFailed();
                    return;
                }
                return;
            default:
                // Any type other than 0 through 3 ends here and is reported as a click.
                MMTemplateAd.TemplateAdInteractionListener clickListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (clickListener != null) {
                    clickListener.onAdClicked();
                    return;
                }
                return;
        }
    }
}
