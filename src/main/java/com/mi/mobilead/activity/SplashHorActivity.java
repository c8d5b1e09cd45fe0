package com.mi.mobilead.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mi.mobilead.R;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.SplashAdListener;
import com.tordalin.ads.SplashListenerForwarder;
import com.tordalin.ads.SplashRunnable;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashHorActivity extends Activity {
    public static final int NO_TRANSITION = 0;

    public MMAdSplash splashAd;
    public boolean isResumed = false;
    public int timeoutMillis = 3000;
    public ViewGroup splashContainer;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SplashRunnable timeoutRunnable = new SplashRunnable(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = "";
        if (TextUtils.isEmpty(appId)) {
            cancelAndFinish();
            return;
        }

        setContentView(R.layout.activity_splash_h);

        splashContainer = findViewById(R.id.splash_container);

        Intent intent = getIntent();
        timeoutMillis = intent.getIntExtra(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3000);

        splashAd = new MMAdSplash(this, "");
        splashAd.onCreate();

        View sloganContainer = findViewById(R.id.slogan_view_group);
        sloganContainer.setVisibility(View.GONE);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1080;
        adConfig.imageWidth = 1920;
        adConfig.viewWidth = AdUtils.getScreenWidthDp(this);
        adConfig.viewHeight = AdUtils.getScreenHeightDp(this);
        adConfig.splashAdTimeOut = timeoutMillis;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(splashContainer);

        splashAd.load(adConfig, new SplashListenerForwarder(new SplashAdListener(this)));

        handler.postDelayed(timeoutRunnable, 15 * 1000);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void onBackPressed() {}

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (isResumed) {
            cancelAndFinish();
        }

        isResumed = true;
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(NO_TRANSITION, NO_TRANSITION);
    }

    public final void cancelAndFinish() {
        super.finish();
        overridePendingTransition(NO_TRANSITION, NO_TRANSITION);
        handler.removeCallbacks(timeoutRunnable);
    }
}
