// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a banner: show puts a placeholder into the
// config's container and reports it shown; a click on it is reported; its close control reports
// it dismissed.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.Placeholder;

public class MMBannerAd {
    private final MMAdConfig config;
    private View view;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    public MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public String getWeight() {
        return "1";
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.container;
        if (container == null) {
            listener.onAdRenderFail(-1, "no container");
            return;
        }
        view = Placeholder.create(container.getContext(), listener::onAdClicked, () -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShow();
    }

    public void destroy() {
        Placeholder.remove(view);
        view = null;
    }
}
