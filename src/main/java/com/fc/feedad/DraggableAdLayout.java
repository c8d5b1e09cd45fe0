package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdEventRelay;
import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.AdManager4;
import com.tordalin.ads.AdPopupWindow;
import com.tordalin.ads.AdDragListener;
import com.tordalin.ads.ClickHandler;
import com.tordalin.ads.DrawableUtils;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.ViewRemover;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;

public final class DraggableAdLayout extends FrameLayout {

  public final float touchSlop;
  public View.OnClickListener clickListener;
  public AdDragListener dragListener;
  public AdEventRelay overlayCloser;
  public float downX;
  public float downY;
  public boolean dragging = false;
  public MMFeedAd feedAd;

  public DraggableAdLayout(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public final int dpToPx(float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
  }

  private GradientDrawable getDownloadViewGradientDrawable() {
    int strokeWidth = dpToPx(1);
    int cornerRadius = dpToPx(5);
    int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    int fillColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    GradientDrawable gradientDrawable = DrawableUtils.createSolidDrawable(fillColor);
    gradientDrawable.setCornerRadius(cornerRadius);
    gradientDrawable.setStroke(strokeWidth, strokeColor);
    return gradientDrawable;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) ev.getRawX();
        downY = (int) ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaX = ev.getRawX() - downX;
        float deltaY = ev.getRawY() - downY;
        if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
          return true;
        }
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;
        downX = (int) ev.getRawX();
        downY = (int) ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaX = ev.getRawX() - downX;
        float deltaY = ev.getRawY() - downY;
        if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
          dragging = true;
          downX = ev.getRawX();
          downY = ev.getRawY();
          if (dragListener != null) {
            // move the floating popup by the drag distance
            AdPopupWindow popup = dragListener.popup;
            popup.update(popup.xOffset = (int) (popup.xOffset + deltaX),
                    popup.yOffset = (int) (popup.yOffset + deltaY), -1, -1);
          }
        }
    }
    return dragging || super.onTouchEvent(ev);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setDragListener(AdDragListener listener) {
    this.dragListener = listener;
  }

  /** Shows the feed ad as a floating icon with its ad label and a close button */
  public final void bind(MMFeedAd feedAd, AdEventRelay relay, ClickHandler clickListener) {
    this.feedAd = feedAd;
    this.clickListener = clickListener;
    this.overlayCloser = relay;
    final FrameLayout.LayoutParams selfParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    selfParams.gravity = Gravity.CENTER;
    this.setLayoutParams(selfParams);
    final Context context = this.getContext();
    final LinearLayout contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(LinearLayout.HORIZONTAL);
    contentLayout.setGravity(Gravity.CENTER);
    contentLayout.setBackgroundColor(Color.TRANSPARENT);
    final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    contentParams.gravity = Gravity.CENTER;
    this.addView(contentLayout, contentParams);
    int iconSizeDp = AdUtils.floatIconSizeDp;
    if (iconSizeDp <= 60) {
      iconSizeDp = 60;
    }
    else if (iconSizeDp >= 150) {
      iconSizeDp = 150;
    }
    final int iconSize = this.dpToPx(iconSizeDp);
    final ImageView imageView = new ImageView(context);
    final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
    imageParams.gravity = Gravity.CENTER;
    imageView.setLayoutParams(imageParams);
    imageView.setBackgroundColor(Color.TRANSPARENT);
    contentLayout.addView(imageView);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    if (this.feedAd.getImageList() != null && this.feedAd.getImageList().size() > 0) {
      final MMAdImage image = this.feedAd.getImageList().get(0);
      AdImageLoader.getInstance(context).displayImage(imageView, image.getUrl());
      imageParams.width = (int)(iconSize * ((image.getWidth() > 0 && image.getHeight() > 0) ? (image.getWidth() * 1.0f / image.getHeight()) : 1.5f));
      imageParams.height = iconSize;
    }
    else {
      final MMAdImage icon = this.feedAd.getIcon();
      if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
        AdImageLoader.getInstance(context).displayImage(imageView, icon.getUrl());
      }
    }
    this.feedAd.getBrand();
    final TextView adLabelView = new TextView(context);
    adLabelView.setTextSize(8.0f);
    adLabelView.setTextColor(Color.WHITE);
    adLabelView.setSingleLine(true);
    adLabelView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    adLabelView.setBackgroundColor(Color.argb(80, 0, 0, 0));
    final FrameLayout.LayoutParams adLabelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    adLabelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    adLabelParams.rightMargin = this.dpToPx(3.0f);
    adLabelParams.bottomMargin = this.dpToPx(1.0f);
    adLabelView.setLayoutParams(adLabelParams);
    this.addView(adLabelView);
    final ArrayList<View> clickViews = new ArrayList<>();
    clickViews.add(this);
    final ArrayList<View> creativeViews = new ArrayList<>();
    creativeViews.add(this);
    final FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(0, 0);
    this.feedAd.registerView(context, this, contentLayout, clickViews, creativeViews, logoParams, this.overlayCloser, new AdImageLoader(2));
    final AdManager4 globalManager = AdConstantsHolder.constants;
    if (globalManager.isAdAllowed() && !globalManager.largeCloseButton) {
      final int closePadding = this.dpToPx(3.0f);
      final int closeSize = this.dpToPx(11.0f);
      final View closeButtonView = new CloseButtonView(this.getContext());
      closeButtonView.setPadding(closePadding, closePadding, closePadding, closePadding);
      final FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
      closeParams.topMargin = closeParams.rightMargin = this.dpToPx(5.0f);
      closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
      if (this.clickListener == null) {
        this.clickListener = new ViewRemover(this, 0);
      }
      // the close button only reacts while the close rule does not apply
      if (!globalManager.isAdAllowed() || !globalManager.checkFrequency(9, globalManager.closeButtonRule, true)) {
        closeButtonView.setOnClickListener(this.clickListener);
      }
      this.addView(closeButtonView, closeParams);
    }
    else {
      final int closePadding = this.dpToPx(4.0f);
      final int closeSize = this.dpToPx(16.0f);
      final View closeButtonView = new CloseButtonView(this.getContext());
      closeButtonView.setPadding(closePadding, closePadding, closePadding, closePadding);
      final FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
      closeParams.topMargin = closeParams.rightMargin = this.dpToPx(5.0f);
      closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
      if (this.clickListener == null) {
        this.clickListener = new ViewRemover(this, 1);
      }
      closeButtonView.setOnClickListener(this.clickListener);
      this.addView(closeButtonView, closeParams);
    }

  }

}
