/*
 * Stores the native ads the SDK delivers and forwards load success or failure to an optional
 * relay.
 */
package com.tordalin.ads;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Callback adapter that stores loaded native ads and notifies its listener */
public final class NativeUnifiedHolder implements NativeADUnifiedListener {
    public AdEventRelay callback;
    public NativeUnifiedAD nativeAd;
    public List ads;
    public String posId;

    @Override
    public final void onADLoaded(List list) {
        // Stored before notifying, because the relay receives this holder with its position id and
        // can read the list from it.
        this.ads = list;
        AdEventRelay listener = this.callback;
        if (listener != null) {
            listener.onNativeAdLoaded(this.posId, this);
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        // Without a relay the error is dropped, and previously stored ads stay in place.
        AdEventRelay listener = this.callback;
        if (listener != null) {
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
