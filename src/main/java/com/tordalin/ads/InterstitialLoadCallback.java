/*
 * Receives the outcome of an interstitial load: either an error code with a message, or a position
 * id with its InterstitialHolder.
 */
package com.tordalin.ads;

public interface InterstitialLoadCallback {
   void onError(int code, String message);

   void onSuccess(String posId, InterstitialHolder holder);
}
