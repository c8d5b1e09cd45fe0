/*
 * Click listener tied to an AdLoader and the caller's callback. On click it dismisses all popups
 * and detaches the dialog view the loader holds, then posts the close result on the loader's main
 * handler.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.AdDialogView;

/** Cancel button of the house reward dialog: closes the dialog and posts "closed" to the callback */
public final class AdClickPoster implements View.OnClickListener {
    public final AdLoader loader;
    public final AdCallback callback;

    public AdClickPoster(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Errors from the teardown are swallowed, so the close result is posted even if dismissal
        // fails.
        try {
            BasePopupWindow.dismissAll();
            AdDialogView dialog = (AdDialogView) loader.callback;
            if (dialog != null) {
                AdLoader.removeFromParent(dialog);
            }
        } catch (Throwable e) {
        }
        ((Handler) loader.mainHandler).post(new CallbackRunnable(callback, 2, 0));
    }
}
