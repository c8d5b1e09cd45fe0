/*
 * Receives either a loaded splash ad with its key, or an error.
 */
package com.tordalin.ads;

public interface AdLoadListener {
    void onSplashAdLoaded(String key, SplashAdForwarder splashHolder);
    void onError(int code, String message);
}
