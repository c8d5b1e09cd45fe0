// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): the SDK's entry point, which hands out
// its one ad manager.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
