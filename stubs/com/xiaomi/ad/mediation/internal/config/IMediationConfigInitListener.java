// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): the answer to the SDK's configuration start.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
