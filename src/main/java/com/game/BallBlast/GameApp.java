/*
 * Application that runs GameSdk.initialization at process start; runDeferred is the hook that
 * marks privacy agreement on the ad manager.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.tordalin.ads.TaskRunner2;

public class GameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, new TaskRunner2(this));
    }

    /** Runs once the user has agreed to the privacy terms. */
    public static void runDeferred(GameApp app) {
        MiAdManager.getInstance().onPrivacyAgreed(app);
    }
}
