/*
 * Runnable that forwards one rewarded-video event for a given ad to the AdEventRelay held in the
 * relay's target field. It picks the method by type: 0 means video complete, 1 closed, 2 shown, 3
 * skipped, and any other value clicked.
 */
package com.tordalin.ads;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public final class RewardCallbackRunnable implements Runnable {
    public final int type;
    public final AdEventRelay relay;
    public final MMRewardVideoAd ad;

    public RewardCallbackRunnable(AdEventRelay adEventRelay, MMRewardVideoAd ad, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.relay = adEventRelay;
                this.ad = ad;
                return;
            case 2:
                this.relay = adEventRelay;
                this.ad = ad;
                return;
            case 3:
                this.relay = adEventRelay;
                this.ad = ad;
                return;
            case 4:
                this.relay = adEventRelay;
                this.ad = ad;
                return;
            default:
                this.relay = adEventRelay;
                this.ad = ad;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The target is cast to AdEventRelay only here, so a relay whose target holds another
        // class fails when run executes, not when the runnable is built.
        switch (this.type) {
            case 0:
                ((AdEventRelay) this.relay.target).onAdVideoComplete(this.ad);
                return;
            case 1:
                ((AdEventRelay) this.relay.target).onAdClosed(this.ad);
                return;
            case 2:
                ((AdEventRelay) this.relay.target).onAdShown(this.ad);
                return;
            case 3:
                ((AdEventRelay) this.relay.target).onAdVideoSkipped(this.ad);
                return;
            default:
                ((AdEventRelay) this.relay.target).onAdClicked(this.ad);
                return;
        }
    }
}
