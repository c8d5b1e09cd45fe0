/*
 * Handles clicks on an AdBannerView2 in two ways chosen by kind. Kind 0 posts an AdTimeoutRunnable
 * to the view's main handler. Any other kind dismisses the express ad and posts a CallbackRunnable
 * with arguments 2 and 0.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.view.View;

import com.fc.feedad.AdBannerView2;

public final class ClickHandler4 implements View.OnClickListener {

    public final AdBannerView2 host;

    public final int kind;

    public ClickHandler4(AdBannerView2 host, int kind) {
        this.kind = kind;
        // Both branches store the same host, and every kind other than 0 behaves like 1 when
        // clicked.
        switch (kind) {
            case 1:
            default:
                this.host = host;
                break;
            case 0:
                this.host = host;
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                host.mainHandler.post(new AdTimeoutRunnable(host));
                break;
            default:
                // With no click listener set, the click does nothing.
                if (host.clickListener != null) {
                    host.clickListener.handlerHolder.dismissExpressAd();
                    ((Handler) host.clickListener.handlerHolder.mainHandler).post(new CallbackRunnable(host.clickListener.callback, 2, 0));
                    break;
                }
                break;
        }
    }
}
