// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a feed (native) ad loader. A load with an
// empty tag id fails; otherwise it answers with adCount plain feed ads.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final String tagId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        // Answers locally, unlike the real SDK, which requests the ads over the network.
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(tagId)) {
                listener.onFeedAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no tag id"));
                return;
            }
            config.adPositionId = tagId;
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, config.adCount); i++) {
                ads.add(new MMFeedAd(config));
            }
            listener.onFeedAdLoaded(ads);
        });
    }
}
