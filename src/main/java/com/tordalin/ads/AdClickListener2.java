/*
 * One-method interface; implementers are told nothing about the click beyond the call itself.
 */
package com.tordalin.ads;

/** Told when the user clicks an ad (a house ad view or a link in its web content) */
public interface AdClickListener2 {
    void onAdClick();
}
