package com.tordalin.ads;

import com.android.gs.mi.AdCallback;
import com.mi.mobilead.activity.PortraitSplashActivity;

public final class AdResultCallback extends AdCallback {
    public final int callbackType;
    public final Object target;

    public AdResultCallback(AdRequestContext cfg) {
        callbackType = 0;
        target = cfg;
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
                AdRequestContext cfg = (AdRequestContext) target;
                AdUtils.postSimpleCallback(cfg.callback, status, cfg.owner.mainHandler);
                if (4 == status || 5 == status) {
                    AdRequestContext cfg2 = (AdRequestContext) target;
                    AdUtils.postSimpleCallback(cfg2.callback, 6, cfg2.owner.mainHandler);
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
                if (3 == status && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    long lastTime = AdSdk.lastRewardTime;
                    if (lastTime > 0) {
                        AdSdk.lastRewardTime = lastTime + 5000;
                        return;
                    } else {
                        AdSdk.lastRewardTime = 30000;
                        return;
                    }
                } else {
                    AdSdk.lastRewardTime = 0;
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
            default: {
                AdLoader2 loader = (AdLoader2) target;
                AdCallback cb = (AdCallback) loader.splashCache;
                if (cb != null) {
                    cb.result(status);
                    if (4 == status || 5 == status) {
                        ((AdCallback) ((AdLoader2) target).splashCache).result(6);
                        return;
                    }
                    return;
                }
                break;
            }
        }
    }
}
