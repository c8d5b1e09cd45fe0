// Stand-in for the com.qq.e ad SDK (not rebuilt): one loaded native ad, which the caller lays out
// itself. It is a plain single-image ad with empty texts and no image address; once bound to the
// caller's views it reports its exposure when the container is on screen and a click on any of
// the clickable views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    static final int PATTERN_SINGLE_IMAGE = 1;

    private NativeADEventListener listener;
    private boolean exposed = false;
    private boolean destroyed = false;

    NativeUnifiedADData() {
    }

    public int getAdPatternType() {
        return PATTERN_SINGLE_IMAGE;
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (!destroyed && listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        if (container.isAttachedToWindow()) {
            expose();
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    // The stand-in has no video: the media view gets a plain box in its place.
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        View box = new View(mediaView.getContext());
        box.setBackgroundColor(Color.LTGRAY);
        mediaView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mediaListener != null) {
            mediaListener.onVideoReady();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void expose() {
        if (!exposed && !destroyed && listener != null) {
            exposed = true;
            listener.onADExposed();
        }
    }
}
