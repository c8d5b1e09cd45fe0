package com.tordalin.ads;

public interface LoadListener {

    void onResult2(String adType, NativeUnifiedHolder holder);

    void onError(int code, String message);

}
