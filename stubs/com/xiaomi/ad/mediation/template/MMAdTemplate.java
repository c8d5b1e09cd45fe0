// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a template ad loader. A load with an empty
// tag id fails; otherwise it answers with one template ad that renders into the config's container.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    private final String tagId;

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(tagId)) {
                listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no tag id"));
                return;
            }
            config.adPositionId = tagId;
            List<MMTemplateAd> ads = new ArrayList<>();
            ads.add(new MMTemplateAd(config));
            listener.onTemplateAdLoaded(ads);
        });
    }
}
