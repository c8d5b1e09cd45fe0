/*
 * Runnable that fires one banner ad event on the MMBannerAd.AdBannerActionListener stored as an
 * AdEventRelay's target. The type fixed at construction picks the event: 0 means dismissed, 1
 * means shown, and any other value means clicked.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public final class AdEventTask implements Runnable {
    public final int type;
    public final AdEventRelay holder;

    /**
     * Every branch stores the same relay, so type only matters inside run.
     */
    public AdEventTask(AdEventRelay relay, int type) {
        this.type = type;
        if (type != 1) {
            if (type != 2) {
                this.holder = relay;
                return;
            }
            this.holder = relay;
            return;
        }
        this.holder = relay;
    }

    public final void run() {
        // The target is read and cast only when run executes, so by then it must be a non-null
        // banner listener or the call throws.
        switch (this.type) {
            case 0:
                ((MMBannerAd.AdBannerActionListener) this.holder.target).onAdDismissed();
                return;
            case 1:
                ((MMBannerAd.AdBannerActionListener) this.holder.target).onAdShow();
                return;
            default:
                ((MMBannerAd.AdBannerActionListener) this.holder.target).onAdClicked();
                return;
        }
    }
}
