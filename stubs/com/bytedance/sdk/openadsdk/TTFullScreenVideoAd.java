// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): a full-screen video. Its show puts a
// full-screen placeholder over the activity; a click on it is a click on the video bar, and its
// close control ends it as a person who watched to the end would: video complete, then closed.
// It can be shown once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private View view;
    private boolean closed = false;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (view != null) {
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
        }
        Placeholder.remove(view);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
