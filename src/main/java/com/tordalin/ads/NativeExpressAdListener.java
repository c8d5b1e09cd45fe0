/*
 * Adapts the NativeExpressAD listener interface to two receivers set from outside. An
 * AdCallbackDispatcher learns of load success and failure, and an AdEventForwarder gets clicks,
 * render results, exposure, close and no-fill. Each callback checks its receiver for null, so
 * either may be left unset.
 */
package com.tordalin.ads;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    public NativeExpressAD adHandle;
    public String slotId;
    public AdCallbackDispatcher listener;
    public List adViews;
    public AdEventForwarder delegate;
    
    @Override
    public final void onADLoaded(final List list) {
        // The views are kept before the dispatcher is told, so it can read adViews from the
        // instance it receives.
        this.adViews = list;
        if (this.listener != null) {
            this.listener.onLoaded(this.slotId, this);
        }
    }
    
    @Override
    public final void onADClicked(final NativeExpressADView nativeExpressADView) {
        if (this.delegate != null) {
            this.delegate.onADClicked(nativeExpressADView);
        }
    }
    
    /**
     * Leaving the application is not passed on to either receiver.
     */
    @Override
    public final void onADLeftApplication(final NativeExpressADView nativeExpressADView) {
    }
    
    /**
     * The only event both receivers hear: the forwarder gets the error object, and the dispatcher
     * its code and message.
     */
    @Override
    public final void onNoAD(final AdError adError) {
        if (this.delegate != null) {
            this.delegate.onNoAD(adError);
        }
        if (this.listener != null) {
            this.listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
    
    @Override
    public final void onRenderFail(final NativeExpressADView nativeExpressADView) {
        if (this.delegate != null) {
            this.delegate.onRenderFail(nativeExpressADView);
        }
    }
    
    @Override
    public final void onRenderSuccess(final NativeExpressADView nativeExpressADView) {
        if (this.delegate != null) {
            this.delegate.onRenderSuccess(nativeExpressADView);
        }
    }
    
    @Override
    public final void onADClosed(final NativeExpressADView nativeExpressADView) {
        if (this.delegate != null) {
            this.delegate.onADClosed(nativeExpressADView);
        }
    }
    
    @Override
    public final void onADExposure(final NativeExpressADView nativeExpressADView) {
        if (this.delegate != null) {
            this.delegate.onADExposure(nativeExpressADView);
        }
    }
}
