package com.fc.feedad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdEventRelay;
import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.AdManager4;
import com.tordalin.ads.AdSdk;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.ClickHandler;
import com.tordalin.ads.DrawableUtils;
import com.tordalin.ads.SwitchClickListener;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;

public final class FeedAdView extends FrameLayout {
    public final int starCount = 5;
    public MMFeedAd feedAd;
    public AdEventRelay interactionListener;
    public View.OnClickListener closeListener;
    public boolean landscape = false;
    public ObjectAnimator pulseAnimator;
    public FrameLayout adContainer;

    public FeedAdView(Context context) {
        super(context);
    }

    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1.0f);
        int cornerRadius = dpToPx(20.0f);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        int fillColor = Color.parseColor(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        GradientDrawable drawable = DrawableUtils.createSolidDrawable(fillColor);
        float radius = cornerRadius;
        drawable.setCornerRadius(radius);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!landscape && pulseAnimator != null) pulseAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimator != null) pulseAnimator.cancel();
    }

    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public final void bindAd(final MMFeedAd ad, final AdEventRelay listener, ClickHandler closeClickListenerWrapper) {
        this.feedAd = ad;
        this.interactionListener = listener;
        this.closeListener = closeClickListenerWrapper;

        // 初始化并检测方向
        this.landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 透明背景
        setBackgroundColor(Color.TRANSPARENT);

        final Context context = getContext();
        int dp10 = AdUtils.dpToPx(context, 10.0f);
        int dp50 = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);

        FrameLayout rootFrame = new FrameLayout(context);
        rootFrame.setBackgroundColor(Color.TRANSPARENT);

        LayoutParams rootLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        try {
            boolean sdkInitialized = AdSdk.initialized;
            String constantsTag = AdManager4.TAG;
            AdManager4 constants = AdConstantsHolder.constants;
            if (constants.isAdAllowed() && constants.fullScreen) {
                DisplayMetrics dm = new DisplayMetrics();
                rootLp.width = context.getResources().getDisplayMetrics().widthPixels;
                rootLp.height = AdUtils.getScreenHeight(context);
            }
        } catch (Throwable e) {
        }
        addView(rootFrame, rootLp);

        this.adContainer = new FrameLayout(context);
        LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLp.gravity = Gravity.CENTER;
        addView(this.adContainer, containerLp);

        LinearLayout cardView = new LinearLayout(context);
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.setGravity(Gravity.CENTER_VERTICAL);
        cardView.setBackgroundColor(Color.WHITE);
        LayoutParams cardLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardLp.gravity = Gravity.CENTER;
        this.adContainer.addView(cardView, cardLp);

        int orientation = getResources().getConfiguration().orientation;
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams p1 = cardView.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                p1.width = width / 10 * 9;
                p1.height = LayoutParams.WRAP_CONTENT;
            } else {
                ViewGroup.LayoutParams p1 = cardView.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                p1.width = (int) (width * 1.2f);
                p1.height = LayoutParams.WRAP_CONTENT;
            }
        } catch (Throwable e) {
        }

        FrameLayout picFrame = new FrameLayout(getContext());
        LinearLayout.LayoutParams picLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        picFrame.setLayoutParams(picLp);
        cardView.addView(picFrame);

        ImageView picImageView = new ImageView(context);
        LayoutParams picIvLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        picImageView.setLayoutParams(picIvLp);
        picImageView.setBackgroundColor(Color.TRANSPARENT);
        picImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        picImageView.setAdjustViewBounds(true);
        picFrame.addView(picImageView);

        if (5 == feedAd.getPatternType()) {
            View videoView = this.feedAd.getVideoView(context);
            videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            picFrame.addView(videoView);
            picImageView.setVisibility(View.GONE);
        } else {
            picImageView.setVisibility(View.VISIBLE);
            if (this.feedAd.getImageList() != null && this.feedAd.getImageList().size() > 0) {
                MMAdImage image = this.feedAd.getImageList().get(0);
                AdImageLoader.getInstance(context).displayImage(picImageView, image.getUrl());
            } else if (this.feedAd.getIcon() != null) {
                MMAdImage image = this.feedAd.getIcon();
                AdImageLoader.getInstance(context).displayImage(picImageView, image.getUrl());
            }
        }

        final ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(this);

        LinearLayout oneLine = new LinearLayout(context);
        oneLine.setOrientation(LinearLayout.VERTICAL);
        oneLine.setGravity(Gravity.CENTER);
        oneLine.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams oneLineLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        oneLineLp.setMargins(0, dpToPx(10), 0, dpToPx(10));
        cardView.addView(oneLine, oneLineLp);

        boolean isSmall = AdUtils.getScreenHeightDp(context) < 360;
        ImageView iconImageView = new ImageView(context);
        int iconSize = dpToPx(isSmall ? 70 : 100);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconImageView.setLayoutParams(iconLp);
        iconImageView.setBackgroundColor(Color.TRANSPARENT);
        oneLine.addView(iconImageView);

        MMAdImage icon = this.feedAd.getIcon();
        if (icon == null || TextUtils.isEmpty(icon.getUrl())) {
            iconImageView.setVisibility(View.GONE);
        } else {
            AdImageLoader.getInstance(context).displayImage(iconImageView, icon.getUrl());
        }

        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll1Lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll1Lp.setMargins(dpToPx(10), 0, dpToPx(5), 0);
        ll1Lp.weight = 1.0f;
        oneLine.addView(ll1, ll1Lp);

        String title = this.feedAd.getTitle();
        if (TextUtils.isEmpty(title)) title = this.feedAd.getDescription();
        TextView titleTextView = new TextView(context);
        titleTextView.setTextSize(18f);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setText(title);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(paramsTitle);
        paramsTitle.topMargin = dp10;
        paramsTitle.gravity = 17;
        ll1.addView(titleTextView);

        String brand = this.feedAd.getBrand();
        TextView brandName = new TextView(context);
        brandName.setTextSize(10f);
        brandName.setTextColor(Color.WHITE);
        brandName.setSingleLine(true);
        brandName.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        brandName.setBackgroundColor(Color.BLACK);
        brandName.getBackground().setAlpha(60);
        LayoutParams brandNameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        brandNameLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        picFrame.addView(brandName, brandNameLp);

        int tStar = starCount;

        LinearLayout unitL = new LinearLayout(context);
        unitL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        TextView unit = new TextView(context);
        unit.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        unit.setTextColor(-26317);
        unit.setTextSize(20);
        unit.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams paramsUnit = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        unit.setLayoutParams(paramsUnit);
        paramsUnit.gravity = Gravity.CENTER_VERTICAL;
        unitL.addView(unit);
        unitL.addView(line);

        int starSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < starCount; i++) {
            HexagonView startHexagonView = new HexagonView(context);
            startHexagonView.setIndex(i);
            startHexagonView.setLayoutParams(new LinearLayout.LayoutParams(starSize, starSize));
            line.addView(startHexagonView);

            if (i < tStar) {
                startHexagonView.selected = true;
                startHexagonView.invalidate();
            } else {
                startHexagonView.setNoChooseFill(false);
            }
        }

        ViewGroup.LayoutParams starViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ((LinearLayout.LayoutParams) starViewLp).gravity = Gravity.CENTER;
        if (landscape) {
            ((LinearLayout.LayoutParams) starViewLp).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            oneLine.addView(unitL, starViewLp);
        } else {
            ((LinearLayout.LayoutParams) starViewLp).topMargin = dp10;
            cardView.addView(unitL, starViewLp);
        }

        final TextView downloadTextView = new TextView(getContext());
        downloadTextView.setTextSize(18f);
        downloadTextView.setTextColor(Color.WHITE);
        downloadTextView.setSingleLine(true);
        downloadTextView.setGravity(Gravity.CENTER);
        downloadTextView.setTypeface(Typeface.DEFAULT_BOLD);
        int p10 = dpToPx(10);
        downloadTextView.setPadding(p10, p10, p10, p10);

        String ctaText = feedAd.getCTAText();

        if (TextUtils.isEmpty(ctaText)) {
            downloadTextView.setVisibility(View.GONE);
        } else {
            downloadTextView.setText(ctaText);
        }
        downloadTextView.setBackground(getDownloadViewGradientDrawable());

        final FrameLayout.LayoutParams downtateLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downtateLp.topMargin = dp10;
        downtateLp.leftMargin = dp50;
        downtateLp.rightMargin = dp50;
        downtateLp.bottomMargin = dp50;
        downloadTextView.setLayoutParams(downtateLp);

        cardView.addView(downloadTextView);

        this.pulseAnimator = AdUtils.createShakeAnimator(downloadTextView);
        this.pulseAnimator.setRepeatCount(100);

        if (landscape) {
            oneLine.setVisibility(View.GONE);
            downloadTextView.setVisibility(View.GONE);
        }

        ArrayList<View> clickExceptList = new ArrayList<>();
        clickExceptList.add(downloadTextView);
        LayoutParams layoutParams = new LayoutParams(0, 0);

        this.feedAd.registerView(context, this, this.adContainer, clickableViews, clickExceptList, layoutParams, this.interactionListener, new AdImageLoader(10));

        boolean sdkReady = AdSdk.initialized;
        String configTag = AdManager4.TAG;
        AdManager4 config = AdConstantsHolder.constants;
        if (config.isAdAllowed() && !config.skipFlag) {
            int padding = dpToPx(3.0f);
            int size = dpToPx(12.0f);
            FrameLayout closeFrame = this.adContainer;
            CloseButtonView closeIconView = new CloseButtonView(getContext());
            closeIconView.setPadding(padding, padding, padding, padding);
            LayoutParams closeLp = new LayoutParams(size, size);
            closeLp.topMargin = dpToPx(6.0f);
            closeLp.rightMargin = dpToPx(6.0f);
            closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
            if (this.closeListener == null) this.closeListener = new SwitchClickListener(4);
            // 关闭按钮仅在频率检查未命中时可点击
            if (!config.isAdAllowed() || !config.checkFrequency(3, config.frequency, true)) {
                closeIconView.setOnClickListener(this.closeListener);
            }
            closeFrame.addView(closeIconView, closeLp);
        } else {
            int padding = dpToPx(4.0f);
            int size = dpToPx(16.0f);
            FrameLayout closeFrame = this.adContainer;
            CloseButtonView closeIconView = new CloseButtonView(getContext());
            closeIconView.setPadding(padding, padding, padding, padding);
            LayoutParams closeLp = new LayoutParams(size, size);
            closeLp.topMargin = dpToPx(6.0f);
            closeLp.rightMargin = dpToPx(6.0f);
            closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
            if (this.closeListener == null) this.closeListener = new SwitchClickListener(3);
            closeIconView.setOnClickListener(this.closeListener);
            closeFrame.addView(closeIconView, closeLp);
        }
    }
}
