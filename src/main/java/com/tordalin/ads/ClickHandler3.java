/*
 * Click listener that acts by mode. Mode 0 closes the popup and the dialog tied to the target's
 * loader, then reports code 2 through the loader's callback on the main handler. Any other mode
 * posts an AdTimeoutRunnable for the target dialog to that dialog's own handler.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.AdDialogView;

public final class ClickHandler3 implements View.OnClickListener {
    public final AdDialogView target;
    public final int mode;

    public ClickHandler3(AdDialogView target, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.target = target;
            return;
        }
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AdLoader loader = target.adSource;
                if (loader != null) {
                    // The loader's requestCounts field is cast to the owning AdLoader, whose
                    // callback field is the dialog to remove.
                    AdLoader owner = (AdLoader) loader.requestCounts;
                    try {
                        // Failures while closing views are swallowed, so the result below is still
                        // reported.
                        BasePopupWindow.dismissAll();
                        AdDialogView dialog = (AdDialogView) owner.callback;
                        if (dialog != null) {
                            AdLoader.removeFromParent(dialog);
                        }
                    } catch (Throwable e) {
                        
                    }
                    // Read again after the try block. The report posts a CallbackRunnable with 2
                    // and 0 to the owner's main handler.
                    owner = (AdLoader) loader.requestCounts;
                    AdCallback callback = (AdCallback) loader.guard;
                    ((Handler) owner.mainHandler).post(new CallbackRunnable(callback, 2, 0));
                }
                break;
            }
            default: {
                AdDialogView dialog = target;
                dialog.mainHandler.post(new AdTimeoutRunnable(dialog));
            }
        }
    }
}
