package com.tordalin.ads;

public interface AdLoadListener {
    void onAdLoaded2(String key, SplashAdForwarder splashHolder);
    void onError(int code, String message);
}
