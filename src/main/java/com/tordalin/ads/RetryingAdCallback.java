package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

public final class RetryingAdCallback extends AdCallback {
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

    public final void result(int code) {
        switch (this.type) {
            case 0:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastSplashTime <= 0) {
                        AdSdk.lastSplashTime = 30000;
                        return;
                    } else {
                        AdSdk.lastSplashTime += 5000;
                        return;
                    }
                }
                AdSdk.lastSplashTime = 0;
                return;
            case 1:
                if (this.delegate != null) {
                    this.delegate.mErrorCode = this.mErrorCode;
                    this.delegate.result(code);
                }
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastRewardTime <= 0) {
                        AdSdk.lastRewardTime = 30000;
                        return;
                    } else {
                        AdSdk.lastRewardTime += 5000;
                        return;
                    }
                }
                AdSdk.lastRewardTime = 0;
                return;
            case 2:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastFeedTime <= 0) {
                        AdSdk.lastFeedTime = 30000;
                        return;
                    } else {
                        AdSdk.lastFeedTime += 5000;
                        return;
                    }
                }
                AdSdk.lastFeedTime = 0;
                return;
            case 3:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastRewardTime <= 0) {
                        AdSdk.lastRewardTime = 30000;
                        return;
                    } else {
                        AdSdk.lastRewardTime += 5000;
                        return;
                    }
                }
                AdSdk.lastRewardTime = 0;
                return;
            case 4:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastVideoTime <= 0) {
                        AdSdk.lastVideoTime = 30000;
                        return;
                    } else {
                        AdSdk.lastVideoTime += 5000;
                        return;
                    }
                }
                AdSdk.lastVideoTime = 0;
                return;
            case 5:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastInterstitialTime <= 0) {
                        AdSdk.lastInterstitialTime = 30000;
                        return;
                    } else {
                        AdSdk.lastInterstitialTime += 5000;
                        return;
                    }
                }
                AdSdk.lastInterstitialTime = 0;
                return;
            case 6:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastNativeTime <= 0) {
                        AdSdk.lastNativeTime = 30000;
                        return;
                    } else {
                        AdSdk.lastNativeTime += 5000;
                        return;
                    }
                }
                AdSdk.lastNativeTime = 0;
                return;
            case 7:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastShowTime <= 0) {
                        AdSdk.lastShowTime = 30000;
                        return;
                    } else {
                        AdSdk.lastShowTime += 5000;
                        return;
                    }
                }
                AdSdk.lastShowTime = 0;
                return;
            case 8:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastPermissionRequestTime <= 0) {
                        AdSdk.lastPermissionRequestTime = 30000;
                        return;
                    } else {
                        AdSdk.lastPermissionRequestTime += 5000;
                        return;
                    }
                }
                AdSdk.lastPermissionRequestTime = 0;
                return;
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
            default:
                this.delegate.mErrorCode = this.mErrorCode;
                this.delegate.result(code);
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdSdk.lastFeedTime <= 0) {
                        AdSdk.lastFeedTime = 30000;
                        return;
                    } else {
                        AdSdk.lastFeedTime += 5000;
                        return;
                    }
                }
                AdSdk.lastFeedTime = 0;
                return;
        }
    }
}
