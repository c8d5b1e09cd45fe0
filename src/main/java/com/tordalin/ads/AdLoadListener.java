package com.tordalin.ads;

public interface AdLoadListener {
    void onAdLoaded2(String key, SplashHolder splashHolder);
    void onError(int code, String message);
}
