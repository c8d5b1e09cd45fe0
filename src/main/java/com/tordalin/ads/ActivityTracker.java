/*
 * Lazily created singleton that receives the application's activity lifecycle events once register
 * has attached it. Started and stopped events keep the count behind the foreground flag. Created
 * and destroyed events add and drop the ad SDK's activities.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the app's activities once registered: {@link #foreground} is true while any of them is
 * started, and {@link #rewardActivityRefs} holds the reward-video and landing-page activities of
 * the ad SDK that are alive (AdUtils.closeAdsAndRelaunch finishes them).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so that the double-checked creation in getInstance hands out a fully built tracker.
     */
    public static volatile ActivityTracker instance;

    /**
     * Keyed by identity hash so onActivityDestroyed can find the entry without holding the
     * activity; the weak references let an ended activity be collected even if its destroy event
     * never arrives.
     */
    public final ConcurrentHashMap<Integer, WeakReference<Activity>> rewardActivityRefs = new ConcurrentHashMap<>();
    public volatile boolean foreground;
    /**
     * Changed only inside the synchronized start and stop callbacks.
     */
    public int startedCount;
    public Application registered;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /** Registers the tracker with the application once. */
    public synchronized void register(Application application) {
        // Registering the same application again is skipped, so no event is counted twice; a
        // different application is also registered, and the earlier one stays registered.
        if (registered != application && application != null) {
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof RewardVideoAdActivityNewPE || activity instanceof WebViewActivity) {
            rewardActivityRefs.put(System.identityHashCode(activity), new WeakReference<>(activity));
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
        foreground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Clamped at zero: a stop with no matching start, such as one for an activity started
        // before register, cannot push the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
        foreground = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every activity; for an activity that was never stored, there is no entry and
        // nothing changes.
        rewardActivityRefs.remove(System.identityHashCode(activity));
    }
}
