/*
 * Splash-ad interaction listener bound to a SplashHorActivity. Show and the first click are
 * reported through AdManager4.reportEvent with codes 1 and 4, and an error finishes the activity
 * and reports code 3 with the formatted error. Dismiss and skip share the activity's isResumed
 * flag: when it is false they only set it, and when it is true they call cancelAndFinish.
 */
package com.tordalin.ads;

import android.content.Context;

import com.mi.mobilead.activity.SplashHorActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public final class SplashAdListener implements MMAdSplash.SplashAdInteractionListener {
    public final SplashHorActivity activity;
    /**
     * Ensures code 4 is reported at most once per listener, however many times onAdClicked fires.
     */
    public boolean clicked;

    public SplashAdListener(SplashHorActivity activity) {
        this.activity = activity;
        this.clicked = false;
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdShow() {
        AdManager4 adManager = AdConstantsHolder.constants;
        Context applicationContext = this.activity.getApplicationContext();
        adManager.reportEvent(applicationContext, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 1, "");
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdClicked() {
        if (!this.clicked) {
            this.clicked = true;
            AdManager4 adManager = AdConstantsHolder.constants;
            Context applicationContext = this.activity.getApplicationContext();
            adManager.reportEvent(applicationContext, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 4, "");
        }
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdDismissed() {
        SplashHorActivity activity = this.activity;
        // For example, a dismiss arriving while isResumed is false only sets the flag; a later
        // skip or dismiss then finds it true and finishes the activity.
        if (activity.isResumed) {
            activity.cancelAndFinish();
        } else {
            activity.isResumed = true;
        }
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onAdSkip() {
        SplashHorActivity activity = this.activity;
        if (activity.isResumed) {
            activity.cancelAndFinish();
        } else {
            activity.isResumed = true;
        }
    }

    @Override // MMAdSplash.SplashAdInteractionListener
    public final void onError(MMAdError adError) {
        SplashHorActivity activity = this.activity;
        // The activity is finished before the error is reported; the report still takes the
        // application context from the same activity.
        activity.cancelAndFinish();
        AdConstantsHolder.constants.reportEvent(this.activity.getApplicationContext(), "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, AdUtils.formatError(adError, ""));
    }
}
