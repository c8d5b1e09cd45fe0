/*
 * Presents the error code and message an AdPreloader recorded as a CSJAdError, reading the task's
 * fields at each call so later errors show through.
 */
package com.tordalin.ads;

import com.bytedance.sdk.openadsdk.CSJAdError;

/** The last load error recorded by a splash preload task, in the form the splash listener takes. */
public final class CsjErrorAdapter implements CSJAdError {
    public final AdPreloader task;

    public CsjErrorAdapter(AdPreloader task) {
        this.task = task;
    }

    @Override
    public final int getCode() {
        return task.errorCode;
    }

    @Override
    public final String getMsg() {
        return task.errorMessage;
    }
}
