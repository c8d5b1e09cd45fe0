// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): the "dislike" (close) choice of an
// express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
