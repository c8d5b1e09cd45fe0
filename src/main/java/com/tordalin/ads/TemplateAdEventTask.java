package com.tordalin.ads;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

public final class TemplateAdEventTask implements Runnable {
    public final int type;
    public final AdEventRelay holder;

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

    public final void run() {
        switch (this.type) {
            case 0:
                MMTemplateAd.TemplateAdInteractionListener shown = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (shown != null) {
                    shown.onAdShow();
                    return;
                }
                return;
            case 1:
                MMTemplateAd.TemplateAdInteractionListener dismissed = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (dismissed != null) {
                    dismissed.onAdDismissed();
                    return;
                }
                return;
            case 2:
                MMTemplateAd.TemplateAdInteractionListener loaded = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (loaded != null) {
                    loaded.onAdLoaded();
                    return;
                }
                return;
            case 3:
                MMTemplateAd.TemplateAdInteractionListener renderFailed = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (renderFailed != null) {
                    renderFailed.onAdRenderFailed();
                    return;
                }
                return;
            default:
                MMTemplateAd.TemplateAdInteractionListener clicked = (MMTemplateAd.TemplateAdInteractionListener) this.holder.target;
                if (clicked != null) {
                    clicked.onAdClicked();
                    return;
                }
                return;
        }
    }
}
