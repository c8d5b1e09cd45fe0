package com.mi.mobilead.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalin.ads.AdLoaderFactory;
import com.tordalin.ads.AdRequestHelper;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.AdResultCallback;
import com.tordalin.ads.SplashStarter;

public class PortraitSplashActivity extends Activity {
    public static final int NO_ANIMATION = 0;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SplashStarter finishRunnable = new SplashStarter(this);

    public boolean isPaused = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            TextView textView = new TextView(this);
            textView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(25);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            setContentView(textView, layoutParams);
        } catch (Throwable ignored) {}

        // Safety timeout that closes the activity
        mainHandler.postDelayed(finishRunnable, 15000);

        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            String loadArgument = bundle.getString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String mode = bundle.getString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            boolean skipLoad = bundle.getBoolean(AdUtils.xorDecode(new byte[]{}, new byte[]{}), false);

            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mode)) {
                if (!skipLoad) {
                    AdRequestHelper helper = AdRequestHelper.getInstance();
                    AdResultCallback nextLoadCallback = new AdResultCallback(this);
                    String configKey = AdRequestHelper.KEY_ALPHA;
                    helper.fetchOtherConfig(this, configKey, new AdLoaderFactory(helper, nextLoadCallback, loadArgument, configKey, this));
                }
            } else if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mode)) {
            }
        } catch (Throwable ignored) {
            cancelAndFinish();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public final void onResume() {
        if (isPaused) {
            cancelAndFinish();
        }

        super.onResume();
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION);
    }

    public final void cancelAndFinish() {
        mainHandler.removeCallbacks(finishRunnable);
        super.finish();
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION);
    }
}
