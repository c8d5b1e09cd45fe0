/*
 * Turns ad interactions into a report through the shared constants holder plus a callback result
 * posted to the main-thread handler. A click reports event code 4, posts result 4 with a second
 * value of 0, then asks the loader to dismiss its express ad. reportShown does the same with code
 * 3 but leaves the ad in place. Both paths pass empty strings for the two unnamed report
 * arguments.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.os.Handler;

import com.android.gs.mi.AdCallback;

public final class AdClickListener implements AdClickListener2 {
    public final AdLoader handlerHolder;
    public final Activity activity;
    public final String packageName;
    public final String sourceId;
    public final String slotId;
    public final AdCallback callback;

    public AdClickListener(AdLoader handlerHolder, Activity activity,
                           String packageName, String sourceId, String slotId, AdCallback callback) {
        this.handlerHolder = handlerHolder;
        this.activity = activity;
        this.packageName = packageName;
        this.sourceId = sourceId;
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public final void onAdClick() {
        AdConstantsHolder.constants.reportEvent(activity, "", packageName, sourceId,
                AdUtils.xorDecode(new byte[]{},
                        new byte[]{}),
                slotId, 4, "");
        ((Handler) handlerHolder.mainHandler).post(new CallbackRunnable(callback, 4, 0));
        // Dismissal runs only after the click result has been queued on the handler.
        handlerHolder.dismissExpressAd();
    }

    public final void reportShown() {
        AdConstantsHolder.constants.reportEvent(activity, "", packageName, sourceId,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                slotId, 3, "");
        ((Handler) handlerHolder.mainHandler).post(new CallbackRunnable(callback, 3, 0));
    }
}
