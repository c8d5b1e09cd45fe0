// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a template ad. showAd puts a placeholder
// into the config's container and reports it loaded and shown; a click on it is reported, and
// its close control reports it dismissed.
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;

public class MMTemplateAd {
    private final MMAdConfig config;
    private View view;

    public interface TemplateAdInteractionListener extends AdLoadAndShowInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();
    }

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public String getWeight() {
        return "1";
    }

    public void showAd(TemplateAdInteractionListener listener) {
        ViewGroup container = config.container;
        if (container == null) {
            listener.onError(new MMAdError(MMAdError.LOAD_NO_AD, "no container"));
            return;
        }
        view = Placeholder.create(container.getContext(), listener::onAdClicked, () -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        Placeholder.remove(view);
        view = null;
    }
}
