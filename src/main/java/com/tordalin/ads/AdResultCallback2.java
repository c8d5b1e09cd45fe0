/*
 * Reacts to an ad result code according to the type fixed at construction.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

public final class AdResultCallback2 extends AdCallback {
    public final int type;

    public AdResultCallback2(int type) {
        this.type = type;
    }

    @Override
    public final void result(int code) {
        switch (this.type) {
            case 0: {
                // For type 0, only code 4 acts: it destroys ads through the shared
                // AdRequestHelper; other types and codes do nothing.
                if (4 == code) {
                    AdRequestHelper.getInstance().destroyAds();
                }
                return;
            }
            case 2: {
                if (4 == code) {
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
