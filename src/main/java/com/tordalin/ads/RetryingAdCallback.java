/*
 * Wraps an AdCallback, forwards each result to it, and keeps a static retry delay in AdSdk for
 * each ad kind. For most types, the wrapper's mErrorCode is copied to the delegate, and the delay
 * is updated afterward. A result of 3 whose mErrorCode equals the string from AdUtils.xorDecode
 * starts the delay at 30000 or raises it by 5000, while any other result sets it to 0. Type 9
 * instead forwards results with no delay bookkeeping.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

public final class RetryingAdCallback extends AdCallback {
    /**
     * Picks the branch in result; the constructor stores the same delegate for every value, and
     * type 0 falls to its default branch there.
     */
    public final int type;
    public final AdCallback delegate;

    public RetryingAdCallback(AdCallback callback, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.delegate = callback;
                return;
            case 2:
                this.delegate = callback;
                return;
            case 3:
                this.delegate = callback;
                return;
            case 4:
                this.delegate = callback;
                return;
            case 5:
                this.delegate = callback;
                return;
            case 6:
                this.delegate = callback;
                return;
            case 7:
                this.delegate = callback;
                return;
            case 8:
                this.delegate = callback;
                return;
            case 9:
                this.delegate = callback;
                return;
            case 10:
                this.delegate = callback;
                return;
            default:
                this.delegate = callback;
                return;
        }
    }

    /**
     * Example for type 0: three matching failures take splashRetryDelay from 0 to 30000, then
     * 35000, then 40000; a later result of 1 puts it back to 0.
     */
    public final void result(int code) {
        switch (this.type) {
            case 0:
                // The error code is copied before result is called, so the delegate can read it
                // from inside its own callback.
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    // A value of 0 or below means no delay is running, so the first matching
                    // failure sets the base value instead of adding to it.
                    if (AdSdk.splashRetryDelay <= 0) {
                        AdSdk.splashRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.splashRetryDelay += 5000;
                        return;
                    }
                }
                // Reached by any result other than 3, and also by a result of 3 whose error code
                // does not match.
                AdSdk.splashRetryDelay = 0;
                return;
            // Among the delay-keeping branches, only this one tolerates a null delegate; it still
            // updates rewardRetryDelay, the same static field as type 3.
            case 1:
                if (this.delegate != null) {
                    this.delegate.mErrorCode = this.mErrorCode;
                    this.delegate.result(code);
                }
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.rewardRetryDelay <= 0) {
                        AdSdk.rewardRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.rewardRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.rewardRetryDelay = 0;
                return;
            // Type 2 and any value outside 0 through 9 share feedRetryDelay, so their failures add
            // to one counter.
            case 2:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.feedRetryDelay <= 0) {
                        AdSdk.feedRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.feedRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.feedRetryDelay = 0;
                return;
            // Shares rewardRetryDelay with type 1, so failures from either wrapper grow the same
            // delay, and a success from either resets it.
            case 3:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.rewardRetryDelay <= 0) {
                        AdSdk.rewardRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.rewardRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.rewardRetryDelay = 0;
                return;
            // The video kind keeps its own counter, videoRetryDelay.
            case 4:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.videoRetryDelay <= 0) {
                        AdSdk.videoRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.videoRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.videoRetryDelay = 0;
                return;
            // The interstitial kind keeps its own counter, interstitialRetryDelay.
            case 5:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.interstitialRetryDelay <= 0) {
                        AdSdk.interstitialRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.interstitialRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.interstitialRetryDelay = 0;
                return;
            // The banner kind keeps its own counter, bannerRetryDelay.
            case 6:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.bannerRetryDelay <= 0) {
                        AdSdk.bannerRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.bannerRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.bannerRetryDelay = 0;
                return;
            // The overlay kind keeps its own counter, overlayRetryDelay.
            case 7:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.overlayRetryDelay <= 0) {
                        AdSdk.overlayRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.overlayRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.overlayRetryDelay = 0;
                return;
            // The permission-request kind keeps its own counter, permissionRequestRetryDelay.
            case 8:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.permissionRequestRetryDelay <= 0) {
                        AdSdk.permissionRequestRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.permissionRequestRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.permissionRequestRetryDelay = 0;
                return;
            // Copies no error code and touches no delay. A result of 1 is followed by result 6 on
            // the same delegate, so result(1) delivers 1 then 6, while result(3) delivers only 3.
            // A null delegate makes this a no-op.
            case 9:
                if (this.delegate != null) {
                    this.delegate.result(code);
                    if (1 == code) {
                        this.delegate.result(6);
                        return;
                    }
                    return;
                }
                return;
            // Identical to case 2, so it also drives feedRetryDelay.
            default:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.feedRetryDelay <= 0) {
                        AdSdk.feedRetryDelay = 30000;
                        return;
                    } else {
                        AdSdk.feedRetryDelay += 5000;
                        return;
                    }
                }
                AdSdk.feedRetryDelay = 0;
                return;
        }
    }
}
