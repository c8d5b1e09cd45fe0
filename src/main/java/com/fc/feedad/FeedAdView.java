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

    public final void bindAd(final MMFeedAd ad, final AdEventRelay listener, ClickHandler closeClickListener) {
        this.feedAd = ad;
        this.interactionListener = listener;
        this.closeListener = closeClickListener;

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
            AdManager4 constants = AdConstantsHolder.constants;
            if (constants.isAdAllowed() && constants.fullScreen) {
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
                ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                cardParams.width = width / 10 * 9;
                cardParams.height = LayoutParams.WRAP_CONTENT;
            } else {
                ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                cardParams.width = (int) (width * 1.2f);
                cardParams.height = LayoutParams.WRAP_CONTENT;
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

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.CENTER);
        infoLayout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
        cardView.addView(infoLayout, infoParams);

        boolean isSmall = AdUtils.getScreenHeightDp(context) < 360;
        ImageView iconImageView = new ImageView(context);
        int iconSize = dpToPx(isSmall ? 70 : 100);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconImageView.setLayoutParams(iconLp);
        iconImageView.setBackgroundColor(Color.TRANSPARENT);
        infoLayout.addView(iconImageView);

        MMAdImage icon = this.feedAd.getIcon();
        if (icon == null || TextUtils.isEmpty(icon.getUrl())) {
            iconImageView.setVisibility(View.GONE);
        } else {
            AdImageLoader.getInstance(context).displayImage(iconImageView, icon.getUrl());
        }

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);
        titleLayoutParams.weight = 1.0f;
        infoLayout.addView(titleLayout, titleLayoutParams);

        String title = this.feedAd.getTitle();
        if (TextUtils.isEmpty(title)) title = this.feedAd.getDescription();
        TextView titleTextView = new TextView(context);
        titleTextView.setTextSize(18f);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setText(title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(titleParams);
        titleParams.topMargin = dp10;
        titleParams.gravity = Gravity.CENTER;
        titleLayout.addView(titleTextView);

        String brand = this.feedAd.getBrand();
        TextView adLabelView = new TextView(context);
        adLabelView.setTextSize(10f);
        adLabelView.setTextColor(Color.WHITE);
        adLabelView.setSingleLine(true);
        adLabelView.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        adLabelView.setBackgroundColor(Color.BLACK);
        adLabelView.getBackground().setAlpha(60);
        LayoutParams adLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        picFrame.addView(adLabelView, adLabelParams);

        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout starRow = new LinearLayout(context);
        starRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView scoreText = new TextView(context);
        scoreText.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        scoreText.setTextColor(-26317);
        scoreText.setTextSize(20);
        scoreText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scoreText.setLayoutParams(scoreParams);
        scoreParams.gravity = Gravity.CENTER_VERTICAL;
        ratingLayout.addView(scoreText);
        ratingLayout.addView(starRow);

        int starSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < starCount; i++) {
            HexagonView star = new HexagonView(context);
            star.setIndex(i);
            star.setLayoutParams(new LinearLayout.LayoutParams(starSize, starSize));
            starRow.addView(star);

            if (i < starCount) {
                star.selected = true;
                star.invalidate();
            } else {
                star.setNoChooseFill(false);
            }
        }

        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ratingParams.gravity = Gravity.CENTER;
        if (landscape) {
            ratingParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            infoLayout.addView(ratingLayout, ratingParams);
        } else {
            ratingParams.topMargin = dp10;
            cardView.addView(ratingLayout, ratingParams);
        }

        final TextView downloadTextView = new TextView(getContext());
        downloadTextView.setTextSize(18f);
        downloadTextView.setTextColor(Color.WHITE);
        downloadTextView.setSingleLine(true);
        downloadTextView.setGravity(Gravity.CENTER);
        downloadTextView.setTypeface(Typeface.DEFAULT_BOLD);
        int downloadPadding = dpToPx(10);
        downloadTextView.setPadding(downloadPadding, downloadPadding, downloadPadding, downloadPadding);

        String ctaText = feedAd.getCTAText();

        if (TextUtils.isEmpty(ctaText)) {
            downloadTextView.setVisibility(View.GONE);
        } else {
            downloadTextView.setText(ctaText);
        }
        downloadTextView.setBackground(getDownloadViewGradientDrawable());

        final FrameLayout.LayoutParams downloadParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downloadParams.topMargin = dp10;
        downloadParams.leftMargin = dp50;
        downloadParams.rightMargin = dp50;
        downloadParams.bottomMargin = dp50;
        downloadTextView.setLayoutParams(downloadParams);

        cardView.addView(downloadTextView);

        this.pulseAnimator = AdUtils.createShakeAnimator(downloadTextView);
        this.pulseAnimator.setRepeatCount(100);

        if (landscape) {
            infoLayout.setVisibility(View.GONE);
            downloadTextView.setVisibility(View.GONE);
        }

        ArrayList<View> creativeViews = new ArrayList<>();
        creativeViews.add(downloadTextView);
        LayoutParams logoParams = new LayoutParams(0, 0);

        this.feedAd.registerView(context, this, this.adContainer, clickableViews, creativeViews, logoParams, this.interactionListener, new AdImageLoader(10));

        AdManager4 config = AdConstantsHolder.constants;
        if (config.isAdAllowed() && !config.largeFeedCloseButton) {
            int padding = dpToPx(3.0f);
            int size = dpToPx(12.0f);
            CloseButtonView closeButton = new CloseButtonView(getContext());
            closeButton.setPadding(padding, padding, padding, padding);
            LayoutParams closeLp = new LayoutParams(size, size);
            closeLp.topMargin = dpToPx(6.0f);
            closeLp.rightMargin = dpToPx(6.0f);
            closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
            if (this.closeListener == null) this.closeListener = new SwitchClickListener(4);
            // 关闭按钮仅在频率检查未命中时可点击
            if (!config.isAdAllowed() || !config.checkFrequency(3, config.frequency, true)) {
                closeButton.setOnClickListener(this.closeListener);
            }
            this.adContainer.addView(closeButton, closeLp);
        } else {
            int padding = dpToPx(4.0f);
            int size = dpToPx(16.0f);
            CloseButtonView closeButton = new CloseButtonView(getContext());
            closeButton.setPadding(padding, padding, padding, padding);
            LayoutParams closeLp = new LayoutParams(size, size);
            closeLp.topMargin = dpToPx(6.0f);
            closeLp.rightMargin = dpToPx(6.0f);
            closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
            if (this.closeListener == null) this.closeListener = new SwitchClickListener(3);
            closeButton.setOnClickListener(this.closeListener);
            this.adContainer.addView(closeButton, closeLp);
        }
    }
}
