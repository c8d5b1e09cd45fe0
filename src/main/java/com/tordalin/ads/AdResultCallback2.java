package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

public final class AdResultCallback2 extends AdCallback {
    public final int type;

    public AdResultCallback2(int n) {
        this.type = n;
    }

    @Override
    public final void result(int i) {
        switch (this.type) {
            case 0: {
                if (4 == i) {
                    AdRequestHelper.getInstance().destroyAds();
                }
                return;
            }
            case 2: {
                if (4 == i) {
                    boolean initialized = AdSdk.initialized;
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
