// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a full-screen interstitial: showAd puts a
// placeholder over the activity and reports it shown; a click on it is reported; its close control
// reports the video complete and the ad closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.FullScreenAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMFullScreenInterstitialAd extends FullScreenAd {
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    public MMFullScreenInterstitialAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (show(activity, () -> listener.onAdClicked(this), () -> {
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        })) {
            listener.onAdShown(this);
        }
    }
}
