// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): a reward video. Its show puts a
// full-screen placeholder over the activity; a click on it is a click on the video bar, and its
// close control ends it as a person who watched to the end would: video complete, reward
// verified, then closed. It can be shown once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private View view;
    private boolean closed = false;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMessage);

        void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (view != null) {
            if (listener != null) {
                listener.onVideoError();
            }
            return;
        }
        view = Placeholder.create(activity, this::click, this::close);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void click() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "", 0, "");
        }
        Placeholder.remove(view);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
