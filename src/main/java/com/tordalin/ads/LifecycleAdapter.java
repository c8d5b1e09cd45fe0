/*
 * Watches every activity of the application and calls the popup's cleanup only when the activity
 * the popup holds is destroyed; all other lifecycle events are ignored. The three constructors set
 * mode to 2, 0 or 1, chosen only by the marker type passed. The markers are not stored, and mode
 * is not read here.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity lifecycle callbacks of a floating ad popup: the popup goes when its activity is destroyed */
public final class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    public final AdPopupWindow popup;
    public final int mode;

    public LifecycleAdapter(AdPopupWindow popup) {
        this.mode = 2;
        this.popup = popup;
    }

    public LifecycleAdapter(AdPopupWindow popup, DragPopupMarker marker) {
        this.mode = 0;
        this.popup = popup;
    }

    public LifecycleAdapter(AdPopupWindow popup, ValuePopupMarker marker) {
        this.mode = 1;
        this.popup = popup;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The check is by identity, so only the exact activity instance held by the popup triggers
        // cleanup; a recreated activity of the same class does not.
        if (activity == this.popup.activity) {
            this.popup.cleanup();
        }
    }
}
