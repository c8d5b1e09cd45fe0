/*
 * Callback pair for one load: an error code with a message, or the ad id with its
 * NativeExpressAdListener holder.
 */
package com.tordalin.ads;

public interface LoadCallback2 {
    void onError(int errorCode, String message);
    void onLoaded(String adId, NativeExpressAdListener holder);
}
