/*
 * Answers the Gs SDK's device-identifier and foreground questions by passing them to
 * ReflectiveProvider and the ActivityTracker singleton.
 */
package com.tordalin.ads;

import android.app.Application;

import com.android.support.sdk.Gs;

public final class GsController extends Gs.GsCustomController {

    public final Application application;

    public GsController(Application application) {
        this.application = application;
    }

    @Override
    public final String getDevOaid() {
        // Passes the stored Application and ReflectiveProvider.primaryGetter to invokeForString to
        // get the identifier string.
        return ReflectiveProvider.invokeForString(application, ReflectiveProvider.primaryGetter);
    }

    @Override
    public final boolean isAppOnForeground() {
        // Reads the tracker's foreground flag at each call, so nothing is cached here.
        return ActivityTracker.getInstance().foreground;
    }
}
