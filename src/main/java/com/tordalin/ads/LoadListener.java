/*
 * Reports a loaded native ad and its holder, or an error.
 */
package com.tordalin.ads;

public interface LoadListener {

    void onNativeAdLoaded(String adId, NativeUnifiedHolder holder);

    void onError(int code, String message);

}
