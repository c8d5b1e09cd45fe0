/*
 * Runnable that calls cancelAndFinish on the landscape splash activity it was built with, whenever
 * it is run.
 */
package com.tordalin.ads;

import com.mi.mobilead.activity.SplashHorActivity;

/** Safety timeout of the landscape splash: closes the activity */
public final class SplashRunnable implements Runnable {
    public final SplashHorActivity activity;

    public SplashRunnable(SplashHorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.cancelAndFinish();
    }
}
