package com.tordalin.ads;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public final class AdEventTask implements Runnable {
    public final int type;
    public final AdEventRelay holder;

    public AdEventTask(AdEventRelay adEventRelay, int i) {
        this.type = i;
        if (i != 1) {
            if (i != 2) {
                this.holder = adEventRelay;
                return;
            }
            this.holder = adEventRelay;
            return;
        }
        this.holder = adEventRelay;
    }

    public final void run() {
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
