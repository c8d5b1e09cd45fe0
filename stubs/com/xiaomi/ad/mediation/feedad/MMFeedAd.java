// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a plain feed ad: empty texts, no images.
// registerView makes the views the caller lists clickable and reports the ad shown once it is on
// screen; destroy lets go of them.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private List<View> clickViews = new ArrayList<>();

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoError(MMAdError error);

        void onProgressUpdate(long current, long duration);

        void onVolumeChanged(boolean mute);
    }

    private final MMAdConfig config;
    private final long expireAt;

    public MMFeedAd(MMAdConfig config) {
        this.config = config;
        this.expireAt = System.currentTimeMillis() + 30 * 60 * 1000L;
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public String getBrand() {
        return "";
    }

    public String getDspName() {
        return "";
    }

    public String getWeight() {
        return "1";
    }

    public int getInteractionType() {
        return 0;
    }

    public int getPatternType() {
        return 1;
    }

    public MMAdImage getIcon() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Context context) {
        return null;
    }

    public void registerView(Context context, ViewGroup adView, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        adView.post(() -> listener.onAdShown(this));
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = new ArrayList<>();
    }
}
