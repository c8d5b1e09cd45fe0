// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): a splash ad shown in the container the caller gives.
// A load with an empty tag id fails; otherwise a placeholder goes into the container, a click on it
// is reported, and its close control reports a skip and then the dismissal.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;

public class MMAdSplash {
    private final String tagId;
    private View view;

    public interface SplashAdInteractionListener extends AdLoadAndShowInteractionListener {
        void onAdSkip();
    }

    public MMAdSplash(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(tagId) || config.container == null) {
                listener.onError(new MMAdError(MMAdError.LOAD_NO_AD, "no tag id"));
                return;
            }
            view = Placeholder.create(config.container.getContext(), listener::onAdClicked, () -> {
                Placeholder.remove(view);
                listener.onAdSkip();
                listener.onAdDismissed();
            });
            config.container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            listener.onAdShow();
        });
    }

    public void destroy() {
        Placeholder.remove(view);
    }
}
