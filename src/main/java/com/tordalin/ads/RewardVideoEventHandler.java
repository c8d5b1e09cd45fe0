/*
 * Turns three reward-video events into a report plus a callback: exposure uses code 1, click code
 * 4 and error code 3. Each event is reported through the owner's AdConfig2 with the request's
 * context and ad id, then posted to the request's callback on that manager's main handler.
 */
package com.tordalin.ads;

import com.qq.e.comm.util.AdError;

/**
 * Shown-time listener of a com.qq.e reward video (RewardVideoListener2.listener): reports the
 * exposure, click and error through the request's AdConfig2 and passes them to its callback.
 */
public final class RewardVideoEventHandler {
    public final AdRequestContext owner;

    public RewardVideoEventHandler(AdRequestContext owner) {
        this.owner = owner;
    }

    public final void onADExpose() {
        AdConfig2 manager = this.owner.owner;
        manager.reportEvent(this.owner.context, this.owner.adId, "", "", 1, "");
        AdUtils.postSimpleCallback(this.owner.callback, 1, manager.mainHandler);
    }

    public final void onADClick() {
        AdConfig2 manager = this.owner.owner;
        manager.reportEvent(this.owner.context, this.owner.adId, "", "", 4, "");
        AdUtils.postSimpleCallback(this.owner.callback, 4, manager.mainHandler);
    }

    public final void onError(AdError adError) {
        AdConfig2 manager = this.owner.owner;
        // A null error reports an empty text; otherwise the code and message are joined by a
        // space, so code 12 with message "x" gives "12 x".
        String message = adError == null ? "" : adError.getErrorCode() + " " + adError.getErrorMsg();
        manager.reportEvent(this.owner.context, this.owner.adId, "", "", 3, message);
        AdUtils.postSimpleCallback(this.owner.callback, 3, manager.mainHandler);
    }
}
