package com.tordalin.ads;

public interface InterstitialLoadCallback {
   void onError(int i, String str);

   void onSuccess(String str, InterstitialHolder interstitialHolder);
}
