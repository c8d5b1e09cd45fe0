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
        return IdHolder.invokeForString(application, IdHolder.getIdMethod);
    }

    @Override
    public final boolean isAppOnForeground() {
        int flag = CommonUtils.DEFAULT_FLAG;
        return ActivityTracker.getInstance().foreground;
    }
}
