package com.tordalin.ads;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

public final class TemplateAdEventTask implements Runnable {
    public final int type;
    public final AdEventRelay holder;

    public TemplateAdEventTask(AdEventRelay adEventRelay, int i) {
        this.type = i;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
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

    public final void run() {
        switch (this.type) {
            case 0:
                MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (templateAdInteractionListener != null) {
                    templateAdInteractionListener.onAdShow();
                    return;
                }
                return;
            case 1:
                MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener2 = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (templateAdInteractionListener2 != null) {
                    templateAdInteractionListener2.onAdDismissed();
                    return;
                }
                return;
            case 2:
                MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener3 = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (templateAdInteractionListener3 != null) {
                    templateAdInteractionListener3.onAdLoaded();
                    return;
                }
                return;
            case 3:
                MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener4 = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (templateAdInteractionListener4 != null) {
                    templateAdInteractionListener4.onAdRenderFailed();
                    return;
                }
                return;
            default:
                MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener5 = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (templateAdInteractionListener5 != null) {
                    templateAdInteractionListener5.onAdClicked();
                    return;
                }
                return;
        }
    }
}
