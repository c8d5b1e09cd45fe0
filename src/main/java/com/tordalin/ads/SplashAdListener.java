package com.tordalin.ads;

import android.content.Context;

import com.mi.mobilead.activity.SplashHorActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public final class SplashAdListener implements MMAdSplash.SplashAdInteractionListener {
    public final SplashHorActivity activity;
    public boolean clicked;

    public SplashAdListener(SplashHorActivity activity) {
        this.activity = activity;
        this.clicked = false;
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdShow() {
        String tag = AdManager4.TAG;
        AdManager4 adManager = AdConstantsHolder.constants;
        Context applicationContext = this.activity.getApplicationContext();
        int i = SplashHorActivity.NO_TRANSITION;
        adManager.reportEvent(applicationContext, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 1, "");
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdClicked() {
        if (!this.clicked) {
            this.clicked = true;
            String tag = AdManager4.TAG;
            AdManager4 adManager = AdConstantsHolder.constants;
            Context applicationContext = this.activity.getApplicationContext();
            int i = SplashHorActivity.NO_TRANSITION;
            adManager.reportEvent(applicationContext, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 4, "");
        }
        int i = SplashHorActivity.NO_TRANSITION;
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdDismissed() {
        SplashHorActivity context = this.activity;
        if (context.isResumed) {
            context.cancelAndFinish();
        } else {
            context.isResumed = true;
        }
        int i = SplashHorActivity.NO_TRANSITION;
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdSkip() {
        SplashHorActivity context = this.activity;
        if (context.isResumed) {
            context.cancelAndFinish();
        } else {
            context.isResumed = true;
        }
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onError(MMAdError adError) {
        SplashHorActivity context = this.activity;
        int i = SplashHorActivity.NO_TRANSITION;
        context.cancelAndFinish();
        String tag = AdManager4.TAG;
        AdConstantsHolder.constants.reportEvent(this.activity.getApplicationContext(), "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, AdUtils.formatError(adError, ""));
    }
}
