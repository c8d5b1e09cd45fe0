// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a banner loader. A load with an empty tag
// id fails; otherwise it answers with one banner that shows in the config's container.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        // Answers locally, unlike the real SDK, which requests the banner over the network.
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(tagId)) {
                listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no tag id"));
                return;
            }
            config.adPositionId = tagId;
            List<MMBannerAd> ads = new ArrayList<>();
            ads.add(new MMBannerAd(config));
            listener.onBannerAdLoaded(ads);
        });
    }
}
