package com.zenveza.test;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.tordalin.ads.UrlBuilder;

public class CountdownTimer {
    private CountDownTimer timer;
    private boolean isAdded = false;

    private final Activity activity;
    private final ViewGroup unityLayout;
    private final TextView overlayTextView;
    private final LayoutParams params;
    private final TimerCallback callback;

    public CountdownTimer(Activity activity, TimerCallback callback) {
        this.activity = activity;
        this.callback = callback;

        unityLayout = (ViewGroup) activity.getWindow().getDecorView();

        overlayTextView = new TextView(activity);
        overlayTextView.setTextSize(14f);
        overlayTextView.setTypeface(null, Typeface.BOLD);
        overlayTextView.setTextColor(Color.RED);
        overlayTextView.setGravity(Gravity.TOP | Gravity.START);

        params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = 20;
        params.topMargin = 20;
    }

    public void countdown(int timeInSeconds) {
        if (timer != null) {
            timer.cancel();
        }

        if (isAdded) {
            unityLayout.removeView(overlayTextView);
            isAdded = false;
        }

        timer = new CountDownTimer(timeInSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000L);
                // The overlay only appears during the last ten seconds
                if (seconds <= 10) {
                    if (!isAdded) {
                        unityLayout.addView(overlayTextView, params);
                        isAdded = true;
                    }
                    overlayTextView.setText((i18n("ad countdown") + seconds) + "");
                }
            }

            @Override
            public void onFinish() {
                if (isAdded) {
                    unityLayout.removeView(overlayTextView);
                    isAdded = false;
                }
                callback.onTimerFinish();
            }
        };

        timer.start();
    }

    public interface TimerCallback {
        void onTimerFinish();
    }

    public String i18n(String key) {
        Resources resource = activity.getResources();
        int resId = resource.getIdentifier(
                UrlBuilder.create("")
                        .append(key.toLowerCase().replace(" ", "_"))
                        .toString(),
                "string",
                activity.getPackageName()
        );
        return (resId > 0 ? resource.getString(resId) : key);
    }
}
