// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): a load or render error of a splash ad.
package com.bytedance.sdk.openadsdk;

public interface CSJAdError {
    int getCode();

    String getMsg();
}
