package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tordalin.ads.AdEventRelay;
import com.common.ads.FloatingAdPopup;
import com.common.ads.DragListener;
import com.tordalin.ads.DrawableUtils;
import com.common.ads.AdUtils;
import com.common.ads.PopupDragListener;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public final class DraggableAdLayout extends FrameLayout {

  public final float touchSlop;
  public View.OnClickListener clickListener;
  public DragListener dragListener;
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
            FloatingAdPopup popup = ((PopupDragListener) dragListener).popup;
            popup.update(popup.x = (int) (popup.x + deltaX),
                    popup.y = (int) (popup.y + deltaY), -1, -1);
          }
        }
    }
    return dragging || super.onTouchEvent(ev);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setDragListener(DragListener listener) {
    this.dragListener = listener;
  }

}
