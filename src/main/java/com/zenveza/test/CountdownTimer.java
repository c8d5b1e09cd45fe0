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

public class CountdownTimer {
    private CountDownTimer timer;
    private boolean isAdded = false;

    private final Activity activity;
    private final ViewGroup decorView;
    private final TextView overlayTextView;
    private final LayoutParams params;
    private final TimerCallback callback;

    public CountdownTimer(Activity activity, TimerCallback callback) {
        this.activity = activity;
        this.callback = callback;

        decorView = (ViewGroup) activity.getWindow().getDecorView();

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
            decorView.removeView(overlayTextView);
            isAdded = false;
        }

        timer = new CountDownTimer(timeInSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000L);
                // The overlay only appears during the last ten seconds
                if (seconds <= 10) {
                    if (!isAdded) {
                        decorView.addView(overlayTextView, params);
                        isAdded = true;
                    }
                    overlayTextView.setText(i18n("ad countdown") + seconds);
                }
            }

            @Override
            public void onFinish() {
                if (isAdded) {
                    decorView.removeView(overlayTextView);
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
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier(
                new StringBuilder()
                        .append(key.toLowerCase().replace(" ", "_"))
                        .toString(),
                "string",
                activity.getPackageName()
        );
        return (resId > 0 ? resources.getString(resId) : key);
    }
}
