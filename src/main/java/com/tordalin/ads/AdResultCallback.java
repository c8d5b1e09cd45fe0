/*
 * Adapts AdCallback status results to one of four receivers, chosen by which constructor built it.
 * Each constructor stores its receiver in target and a tag in callbackType, and result casts
 * target back according to that tag. Request and loader receivers get the status forwarded, with
 * an extra status 6 after 4 or 5. The wrapper receiver gets the error code and drives the shared
 * reward retry delay, and the splash activity is closed on status 2 or 3.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;
import com.mi.mobilead.activity.PortraitSplashActivity;

public final class AdResultCallback extends AdCallback {
    public final int callbackType;
    public final Object target;

    public AdResultCallback(AdRequestContext request) {
        callbackType = 0;
        target = request;
    }

    public AdResultCallback(AdResultCallback2 wrapper) {
        callbackType = 1;
        target = wrapper;
    }

    public AdResultCallback(PortraitSplashActivity act) {
        callbackType = 2;
        target = act;
    }

    public AdResultCallback(AdLoader2 loader) {
        callbackType = 3;
        target = loader;
    }

    @Override
    public final void result(int status) {
        switch (callbackType) {
            case 0: {
                AdRequestContext request = (AdRequestContext) target;
                AdUtils.postSimpleCallback(request.callback, status, request.owner.mainHandler);
                // Status 4 or 5 is followed by a second post of status 6, so the receiver sees
                // both in that order.
                if (4 == status || 5 == status) {
                    AdUtils.postSimpleCallback(request.callback, 6, request.owner.mainHandler);
                    return;
                }
                break;
            }
            case 1: {
                AdResultCallback2 wrapper = (AdResultCallback2) target;
                wrapper.mErrorCode = mErrorCode;
                if (4 == status) {
                    boolean initialized = AdSdk.initialized;
                }
                // A status-3 result with the matching error code grows the shared delay: 0 becomes
                // 30000, then 35000, 40000 and so on with each repeat; any other result resets it
                // to 0.
                if (3 == status && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    long retryDelay = AdSdk.rewardRetryDelay;
                    if (retryDelay > 0) {
                        AdSdk.rewardRetryDelay = retryDelay + 5000;
                        return;
                    } else {
                        AdSdk.rewardRetryDelay = 30000;
                        return;
                    }
                } else {
                    AdSdk.rewardRetryDelay = 0;
                    return;
                }
            }
            case 2: {
                if (3 == status || 2 == status) {
                    ((PortraitSplashActivity) target).cancelAndFinish();
                }
                int noAnimation = PortraitSplashActivity.NO_ANIMATION;
                return;
            }
            // Tag 3 lands here; when the loader has no cached splash callback, the status is
            // dropped.
            default: {
                AdLoader2 loader = (AdLoader2) target;
                AdCallback splashCallback = (AdCallback) loader.splashCache;
                if (splashCallback != null) {
                    splashCallback.result(status);
                    if (4 == status || 5 == status) {
                        splashCallback.result(6);
                        return;
                    }
                    return;
                }
                break;
            }
        }
    }
}
