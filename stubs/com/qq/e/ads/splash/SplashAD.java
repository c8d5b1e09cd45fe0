// Stand-in for the com.qq.e ad SDK (not rebuilt): a splash ad, of which the project only fetches
// (loads without showing). The fetch answers on the main thread, with an error when the position
// id is empty.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Requests nothing over the network, unlike the real SDK, which fetches the ad from its
     * server.
     */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no position id"));
                return;
            }
            // a placeholder ad does not expire
            listener.onADLoaded(Long.MAX_VALUE);
        });
    }
}
