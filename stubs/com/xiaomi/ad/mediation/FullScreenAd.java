// Stand-in for the Xiaomi mediation ad SDK (not rebuilt): what the full-screen and reward video ads
// share: the load that answers with one ad or an error for an empty tag id, and the placeholder
// they show over the activity.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public abstract class FullScreenAd {
    private final MMAdConfig config;
    private final long expireAt = System.currentTimeMillis() + 30 * 60 * 1000L;
    private View view;

    protected FullScreenAd(MMAdConfig config) {
        this.config = config;
    }

    /** Answers on the main thread with the ad, or with an error when the tag id is empty. */
    public static void load(String tagId, MMAdConfig config, java.util.function.Consumer<MMAdConfig> onLoaded,
                            java.util.function.Consumer<MMAdError> onError) {
        // Answers locally, unlike the real SDK, which requests the ad over the network.
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(tagId)) {
                onError.accept(new MMAdError(MMAdError.LOAD_NO_AD, "no tag id"));
                return;
            }
            config.adPositionId = tagId;
            onLoaded.accept(config);
        });
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public String getWeight() {
        return "1";
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    protected final boolean show(Activity activity, Runnable onClick, Runnable onClose) {
        if (view != null || activity == null) {
            return false;
        }
        view = Placeholder.create(activity, onClick, () -> {
            destroy();
            onClose.run();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        return true;
    }

    public void destroy() {
        Placeholder.remove(view);
    }

    public void onDestroy() {
        destroy();
    }
}
