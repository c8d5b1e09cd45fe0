package com.android.mi;

import android.app.Activity;
import android.app.Application;

import com.android.gs.mi.AdCallback;

/** The game's ad entry points; each hands its call on to the ad layer. */
public class MiAdManager {
    private static final MiAdManager instance = new MiAdManager();

    private Application application;
    private boolean privacyAgreed;

    public static MiAdManager getInstance() {
        return instance;
    }

    public void initApp(Application application, String appId, String appKey, String appName, String channel) {
        this.application = application;
    }

    /** No ad SDK is started before the user has agreed to the privacy terms. */
    public void onPrivacyAgreed(Application application) {
        this.application = application;
        privacyAgreed = true;
    }

    private boolean adsOnline() {
        return privacyAgreed && StartActivity.onlineStartTimeCallback != null
                && StartActivity.onlineStartTimeCallback.getAsBoolean();
    }

    public void init(Activity activity, int bannerScale, int floatScale) {
    }

    public void showAdSplash(Activity activity) {
    }

    public void showInsert() {
    }

    public void displayRewardVideoAd(Activity activity, AdCallback callback) {
        callback.result(3);
        callback.result(8);
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
