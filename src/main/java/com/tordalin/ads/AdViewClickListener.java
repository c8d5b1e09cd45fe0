/*
 * Handles clicks on a house banner by kind. Kind 0 posts an AdTimeoutRunnable for the host onto
 * the host's main handler. Every other kind clears the click listener's ads and posts a
 * CallbackRunnable with 2 and 0 to its callback, on the handler holder's main handler.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.view.View;

import com.fc.feedad.AdBannerView;

/** Clicks on a house banner: kind 0 the banner itself, kind 1 its close button */
public final class AdViewClickListener implements View.OnClickListener {

    public final AdBannerView host;

    public final int kind;

    public AdViewClickListener(AdBannerView host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                host.mainHandler.post(new AdTimeoutRunnable(host));
                break;
            default:
                // With no click listener set, a click of any kind other than 0 does nothing.
                if (host.clickListener != null) {
                    host.clickListener.handlerHolder.clearAds();
                    ((Handler) host.clickListener.handlerHolder.mainHandler).post(new CallbackRunnable(host.clickListener.callback, 2, 0));
                }
                break;
        }
    }
}
