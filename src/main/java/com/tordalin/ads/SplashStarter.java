/*
 * Runnable that calls cancelAndFinish on the PortraitSplashActivity it was built with, so callers
 * can post that step to a handler or run it later.
 */
package com.tordalin.ads;

import com.mi.mobilead.activity.PortraitSplashActivity;

public final class SplashStarter implements Runnable {
    public final PortraitSplashActivity activity;
    public SplashStarter(PortraitSplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        this.activity.cancelAndFinish();
    }}
