package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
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
    ViewConfiguration vc = ViewConfiguration.get(context);
    touchSlop = vc.getScaledTouchSlop();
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
    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
    layoutParams.gravity = 17;
    this.setLayoutParams(layoutParams);
    final Context context = this.getContext();
    final LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(0);
    linearLayout.setGravity(17);
    linearLayout.setBackgroundColor(0);
    final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
    layoutParams2.gravity = 17;
    this.addView(linearLayout, layoutParams2);
    int dpToPx = AdUtils.floatIconSizeDp;
    if (dpToPx <= 60) {
      dpToPx = 60;
    }
    else if (dpToPx >= 150) {
      dpToPx = 150;
    }
    final int dpToPx2 = this.dpToPx(dpToPx);
    final ImageView imageView = new ImageView(context);
    final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dpToPx2, dpToPx2);
    layoutParams3.gravity = 17;
    imageView.setLayoutParams(layoutParams3);
    imageView.setBackgroundColor(0);
    linearLayout.addView(imageView);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    if (this.feedAd.getImageList() != null && this.feedAd.getImageList().size() > 0) {
      final MMAdImage image = (MMAdImage) this.feedAd.getImageList().get(0);
      AdImageLoader.getInstance(context).displayImage(imageView, image.getUrl());
      layoutParams3.width = (int)(dpToPx2 * ((image.getWidth() > 0 && image.getHeight() > 0) ? (image.getWidth() * 1.0f / image.getHeight()) : 1.5f));
      layoutParams3.height = dpToPx2;
    }
    else {
      final MMAdImage icon = this.feedAd.getIcon();
      if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
        AdImageLoader.getInstance(context).displayImage(imageView, icon.getUrl());
      }
    }
    this.feedAd.getBrand();
    final TextView textView = new TextView(context);
    textView.setTextSize(8.0f);
    textView.setTextColor(-1);
    textView.setSingleLine(true);
    textView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
    textView.setBackgroundColor(Color.argb(80, 0, 0, 0));
    final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
    layoutParams4.gravity = 85;
    layoutParams4.rightMargin = this.dpToPx(3.0f);
    layoutParams4.bottomMargin = this.dpToPx(1.0f);
    textView.setLayoutParams(layoutParams4);
    this.addView(textView);
    final ArrayList<View> list2 = new ArrayList<>();
    list2.add(this);
    final ArrayList<View> list3 = new ArrayList<>();
    list3.add(this);
    final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(0, 0);
    this.feedAd.registerView(context, this, linearLayout, list2, list3, layoutParams5, this.overlayCloser, new AdImageLoader(2));
    final AdManager4 globalManager = AdConstantsHolder.constants;
    if (globalManager.isAdAllowed() && !globalManager.largeCloseButton) {
      final int dpToPx3 = this.dpToPx(3.0f);
      final int dpToPx4 = this.dpToPx(11.0f);
      final View closeButtonView = new CloseButtonView(this.getContext());
      closeButtonView.setPadding(dpToPx3, dpToPx3, dpToPx3, dpToPx3);
      final FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(dpToPx4, dpToPx4);
      layoutParams6.topMargin = layoutParams6.rightMargin = this.dpToPx(5.0f);
      layoutParams6.gravity = 53;
      if (this.clickListener == null) {
        this.clickListener = new ViewRemover(this, 0);
      }
      // the close button only reacts while the close rule does not apply
      if (!globalManager.isAdAllowed() || !globalManager.checkFrequency(9, globalManager.closeButtonRule, true)) {
        closeButtonView.setOnClickListener(this.clickListener);
      }
      this.addView(closeButtonView, layoutParams6);
    }
    else {
      final int dpToPx5 = this.dpToPx(4.0f);
      final int dpToPx6 = this.dpToPx(16.0f);
      final View closeButtonView2 = new CloseButtonView(this.getContext());
      closeButtonView2.setPadding(dpToPx5, dpToPx5, dpToPx5, dpToPx5);
      final FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(dpToPx6, dpToPx6);
      layoutParams7.topMargin = layoutParams7.rightMargin = this.dpToPx(5.0f);
      layoutParams7.gravity = 53;
      if (this.clickListener == null) {
        this.clickListener = new ViewRemover(this, 1);
      }
      closeButtonView2.setOnClickListener(this.clickListener);
      this.addView(closeButtonView2, layoutParams7);
    }

  }

}
