/*
 * Runnable posted to a handler so that an ad result reaches its AdCallback on that handler's
 * thread; with a null callback it does nothing.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

/** Delivers a result code to the callback, with the error code text set first */
public final class AdResultTask implements Runnable {
    public final AdCallback callback;
    public final String errorCode;
    public final int code;

    public AdResultTask(AdCallback callback, String errorCode, int code) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.code = code;
    }

    @Override
    public final void run() {
        AdCallback callback = this.callback;
        if (callback != null) {
            // mErrorCode is written before result, so the callback can read the error text while
            // it handles the code.
            callback.mErrorCode = this.errorCode;
            callback.result(this.code);
        }
    }
}
