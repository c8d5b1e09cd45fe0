// Stand-in for the com.qq.e ad SDK (not rebuilt): a reward video. Its load answers on the main
// thread, with an error when the position id is empty; its show puts a full-screen placeholder (a
// solid box with a close control) over the activity; a click on it is reported, and its close
// control ends it as a person who watched to the end would: video complete, reward, then closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded = false;
    private View view;
    private boolean closed = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Builds nothing over the network, unlike the real SDK, which fetches and caches the video
     * from its server.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(1, "no position id"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || view != null) {
            return;
        }
        FrameLayout box = new FrameLayout(activity);
        box.setBackgroundColor(Color.LTGRAY);
        box.setOnClickListener(v -> listener.onADClick());
        View close = new View(activity);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> close());
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density + 0.5f);
        box.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        view = box;
        activity.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        listener.onVideoComplete();
        listener.onReward(new HashMap<>());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onADClose();
    }
}
