/*
 * A Runnable that delivers a stored value to a config callback when run, skipping a null callback
 * and swallowing anything the callback throws so the executing thread keeps going.
 */
package com.tordalin.ads;

import com.android.support.sdk.Gs;

/** Hands a cached configuration to its callback on the thread that runs it. */
public final class ConfigCallbackTask implements Runnable {
    // 0 AdConfig2, 1 AdRequestHelper, 2 AdManager4
    public final int mode;
    public final Gs.ConfigCallback callback;
    public final String value;

    public ConfigCallbackTask(Gs.ConfigCallback callback, String value, int mode) {
        // mode is stored alongside but run does not depend on it.
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            if (this.callback != null) {
                this.callback.onResult(this.value);
            }
        } catch (Throwable ignored) {
        }
    }
}
