/*
 * Singleton facade the game calls for ads. initApp sets up activity tracking, the Gs controller
 * and the shared AdConstantsHolder config at application start, onPrivacyAgreed raises the ready
 * flags, and init stores the game activity that showInsert uses later. Every show call first
 * checks adsOnline, which needs both the privacy flag and StartActivity's supplier to answer true.
 * A call made while offline is dropped, except a reward video request, which is answered with
 * failure (3, then 8).
 */
package com.android.mi;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.tordalin.ads.ActivityTracker;
import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdManager4;
import com.tordalin.ads.AdSdk;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.GsController;

/** The game's ad entry points; each hands its call on to the ad layer. */
public class MiAdManager {
    private static final MiAdManager instance = new MiAdManager();

    /**
     * Set only by onPrivacyAgreed and never cleared in this class.
     */
    private boolean privacyAgreed;
    /**
     * Game activity stored by init; showInsert does nothing while it is null.
     */
    private Activity activity;

    public static MiAdManager getInstance() {
        return instance;
    }

    /** Sets the ad layer up: activity tracking, the config client and the controller. */
    public void initApp(Application application, String appId, String appKey, String appName, String channel) {
        // Runs whether or not privacy was agreed; only showing ads is held back later by
        // adsOnline.
        ActivityTracker.getInstance().register(application);
        Gs.init(application, new GsController(application));
        AdConstantsHolder.constants.init(application);
    }

    /** No ad is loaded before the user has agreed to the privacy terms. */
    public void onPrivacyAgreed(Application application) {
        privacyAgreed = true;
        // Static ready flags in the ad layer are raised along with the local one.
        AdUtils.initialized = true;
        AdSdk.initialized = true;
    }

    private boolean adsOnline() {
        // A null supplier counts as offline; the supplier is asked on every call, so its answer
        // can change while the app runs.
        return privacyAgreed && StartActivity.onlineStartTimeCallback != null
                && StartActivity.onlineStartTimeCallback.getAsBoolean();
    }

    /** The game screen's ad settings: the banner scale and the float icon's size, then the config. */
    public void init(Activity activity, int bannerScale, int floatIconSize) {
        this.activity = activity;
        AdUtils.updateScalePercent(activity, bannerScale);
        AdUtils.floatIconSizeDp = floatIconSize;
        // The config is fetched only when online at this moment; an init that runs offline skips
        // the fetch, and nothing in this class fetches it again.
        if (adsOnline()) {
            AdConstantsHolder.constants.fetchConfig(activity, false, null);
        }
    }

    /** The splash ad over the game screen; the game goes on once it is closed or fails. */
    public void showAdSplash(Activity activity) {
        if (!adsOnline()) {
            return;
        }
        // A full-screen container is added over the existing content so the splash covers the
        // game.
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdUtils.requestSplashAd(activity, container, new AdCallback() {
            @Override
            public void result(int code) {
                // Closed, failed or final failure take the container off; any other code, such as
                // shown or clicked, leaves it in place.
                if (code == 2 || code == 3 || code == 8) {
                    AdManager4.removeFromParent(container);
                }
            }
        });
    }

    /** The game passes no callback: the interstitial's result stays in the ad layer. */
    public void showInsert() {
        // Before init has stored an activity, the call is dropped.
        if (!adsOnline() || activity == null) {
            return;
        }
        AdUtils.requestInterstitialAd(activity, new AdCallback() {
            @Override
            public void result(int code) {
            }
        });
    }

    public void displayRewardVideoAd(Activity activity, AdCallback callback) {
        if (!adsOnline()) {
            // Offline is reported as failure and then final failure, the same pair an online
            // failure produces below, so the game always sees one shape of failure.
            callback.result(3);
            callback.result(8);
            return;
        }
        // The same reward position id is passed for both id arguments of showRewardAd.
        AdConstantsHolder.constants.showRewardAd(activity, Constans.DEFAULT_RewardVideo_POSITION_ID,
                Constans.DEFAULT_RewardVideo_POSITION_ID, new AdCallback() {
                    @Override
                    public void result(int code) {
                        // The error code is copied before result is called, so the game's callback
                        // can already read it inside result.
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                        if (code == 3) {
                            // no other reward source is tried: the failure is final
                            callback.result(8);
                        }
                    }
                });
    }

    /** Leaving the game: the floating ad leaves the screen, the events still held are sent. */
    public void exit(Activity activity) {
        // The float ad is removed and the stats flushed while the activity is still alive, and
        // only then is the activity finished; exit runs even when ads are offline.
        AdConstantsHolder.constants.removeFloatAd();
        AdManager4.flushStats(AdConstantsHolder.constants, activity);
        activity.finish();
    }
}
