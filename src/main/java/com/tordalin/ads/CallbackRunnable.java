/*
 * Wraps one callback and result code so the delivery can be posted as a Runnable; mode only
 * decides whether an exception from the callback is swallowed.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

/** Delivers an ad result code to the callback */
public final class CallbackRunnable implements Runnable {
    public final AdCallback callback;
    public final int code;
    public final int mode;

    public CallbackRunnable(AdCallback callback, int code, int mode) {
        this.mode = mode;
        // All three branches store the same values; mode matters only in run.
        switch (mode) {
            case 0:
                this.callback = callback;
                this.code = code;
                return;
            case 1:
                this.callback = callback;
                this.code = code;
                return;
            default:
                this.callback = callback;
                this.code = code;
                return;
        }
    }

    @Override
    public final void run() {
        // Modes 0 and 1 catch any Throwable from the callback; other modes let it propagate to
        // whatever runs this task. A null callback is skipped in every mode.
        switch (mode) {
            case 0:
                try {
                    AdCallback callback = this.callback;
                    if (callback != null) {
                        callback.result(code);
                    }
                } catch (Throwable ignored) {
                }
                return;
            case 1:
                try {
                    AdCallback callback = this.callback;
                    if (callback != null) {
                        callback.result(code);
                    }
                } catch (Throwable ignored) {
                }
                return;
            default:
                AdCallback callback = this.callback;
                if (callback != null) {
                    callback.result(code);
                    return;
                }
                return;
        }
    }
}
