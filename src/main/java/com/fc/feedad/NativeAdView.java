package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.ClickHandler;
import com.tordalin.ads.DrawableUtils;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdView extends FrameLayout {
  public NativeUnifiedADData adData;
  public NativeAdContainer adContainer;
  public LinearLayout contentLayout;
  public MediaView mediaView;
  public View.OnClickListener clickListener;

  public NativeAdView(Context context) {
    super(context);
  }

  public final int dpToPx(float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
  }

  private GradientDrawable getDownloadViewGradientDrawable() {
    int strokeWidth = dpToPx(1);
    int cornerRadius = dpToPx(5);
    int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    int fillColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    GradientDrawable drawable = DrawableUtils.createSolidDrawable(fillColor);
    drawable.setCornerRadius(cornerRadius);
    final float radius = cornerRadius;
    drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
    drawable.setStroke(strokeWidth, strokeColor);
    return drawable;
  }

  public final ArrayList<View> clickableViews = new ArrayList<>();

  public List<View> getClickableViews() {
    return clickableViews;
  }

  public MediaView getMediaView() {
    return mediaView;
  }

  public NativeAdContainer getNativeAdContainer() {
    return adContainer;
  }

  public final void bind(NativeUnifiedADData ad, ClickHandler clickHandler) {
    this.adData = ad;
    this.clickListener = clickHandler;

    final Context context = getContext();
    adContainer = new NativeAdContainer(context);
    FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
    );
    containerLayoutParams.gravity = Gravity.CENTER;
    addView(adContainer, containerLayoutParams);

    contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setGravity(Gravity.CENTER);
    contentLayout.setBackgroundColor(Color.TRANSPARENT);
    // 外层包装
    FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
    );
    int horizontalMargin = dpToPx(5);
    int verticalMargin = dpToPx(2);
    contentLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    contentLayoutParams.gravity = Gravity.CENTER;
    adContainer.addView(contentLayout, contentLayoutParams);
    clickableViews.add(contentLayout);

    // 内容
    FrameLayout mediaContainer = new FrameLayout(getContext());
    LinearLayout.LayoutParams mediaContainerLayoutParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
    );
    mediaContainer.setLayoutParams(mediaContainerLayoutParams);
    contentLayout.addView(mediaContainer);

    mediaView = new MediaView(context);
    mediaView.setBackgroundColor(Color.BLACK);
    ImageView imageView = new ImageView(context);
    FrameLayout.LayoutParams childrenLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
    );
    imageView.setBackgroundColor(Color.TRANSPARENT);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

    mediaContainer.addView(imageView, childrenLayoutParams);
    mediaContainer.addView(mediaView, childrenLayoutParams);

    int patternType = adData.getAdPatternType();
    if (patternType == 2) {
      // video: shown in the media view
      imageView.setVisibility(GONE);
      mediaView.setVisibility(VISIBLE);
    } else if (patternType != 3) {
      // single image (and any other image type): the ad's main image
      AdImageLoader.getInstance(context).displayImage(imageView, adData.getImgUrl());
      imageView.setVisibility(VISIBLE);
      mediaView.setVisibility(GONE);
    } else if (patternType == 3) {
      // image list: the first image
      AdImageLoader.getInstance(context).displayImage(imageView, adData.getImgList().get(0));
      imageView.setVisibility(VISIBLE);
      mediaView.setVisibility(GONE);
    }

    TextView actionText = new TextView(context);
    actionText.setTextSize(18);
    actionText.setTextColor(Color.WHITE);
    actionText.setSingleLine(true);
    actionText.setGravity(Gravity.CENTER);
    int padding = dpToPx(5);
    actionText.setPadding(padding, padding, padding, padding);
    clickableViews.add(actionText);

    if (adData.isAppAd()) {
      switch (adData.getAppStatus()) {
        case 1:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        case 2:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        case 4:
          actionText.setText(adData.getProgress() + AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        case 8:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        case 16:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        case 0:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
        default:
          actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
          break;
      }
    } else {
      actionText.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    }

    actionText.setBackgroundDrawable(getDownloadViewGradientDrawable());
    FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
    );
    actionText.setLayoutParams(actionParams);
    contentLayout.addView(actionText);

    // close icon
    int closeSize = dpToPx(15);
    int closePadding = dpToPx(4);
    View closeIcon = new CloseButtonView(getContext());
    closeIcon.setPadding(closePadding, closePadding, closePadding, closePadding);
    LayoutParams closeParams = new LayoutParams(closeSize, closeSize);
    closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
    if (clickListener == null) {
      clickListener = new ClickHandler(this);
    }
    closeIcon.setOnClickListener(clickListener);
    adContainer.addView(closeIcon, closeParams);
  }
}
