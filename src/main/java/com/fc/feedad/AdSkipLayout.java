package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalin.ads.AdTimeoutRunnable;
import com.tordalin.ads.DensityUtil;
import com.tordalin.ads.AdUtils;

public final class AdSkipLayout extends FrameLayout {
    public final FrameLayout adContainer;
    public final FrameContainer skipContainer;
    public final TextView skipText;

    public AdSkipLayout(Context context) {
        super(context);
        Handler handler = new Handler(Looper.getMainLooper());
        adContainer = new FrameLayout(context);
        // 全屏容器
        LayoutParams adContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(adContainer, adContainerParams);

        int padding = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
        skipContainer = new FrameContainer(context);
        skipContainer.setBackgroundColor(Color.GRAY);
        skipContainer.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 76),
                LayoutParams.WRAP_CONTENT);
        skipParams.topMargin = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 50);
        skipParams.rightMargin = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        skipParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(skipContainer, skipParams);

        skipText = new TextView(context);
        skipText.setText(AdUtils.decode(new byte[]{}, new byte[]{}));
        skipText.setTextSize(15);
        skipText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams skipTextParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        skipTextParams.gravity = Gravity.CENTER;
        skipContainer.addView(skipText, skipTextParams);
        skipContainer.setVisibility(View.GONE);
        handler.postDelayed(new AdTimeoutRunnable(this), 15000);
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public FrameLayout getSkipContainer() {
        return skipContainer;
    }

    public void setSkipText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        skipText.setText(text);
    }
}
