/*
 * Centered, non-focusable popup that shows one content view over an activity. It can hide itself
 * after showMillis through a delayed main-thread callback. The static current field marks one
 * popup for dismissAll. dismiss clears that field when it points at this popup and cancels the
 * pending timer so it cannot fire later.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Popup that shows one house ad view over the activity for at most showMillis */
public class BasePopupWindow extends PopupWindow {
    public static final int defaultMode;
    public static BasePopupWindow current;
    public Activity activity;
    public long showMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bound to this popup's dismiss, so the timer goes through the same cleanup as a manual
     * dismiss.
     */
    public final Runnable timeUp = this::dismiss;

    static {
        defaultMode = 0;
    }

    /**
     * Leaves activity null and showMillis at 0.
     */
    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(Activity activity, long showMillis) {
        super(activity);
        this.activity = activity;
        this.showMillis = showMillis;
        this.setFocusable(false);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Dismisses the popup shown last, if any */
    public static void dismissAll() {
        BasePopupWindow popup = current;
        if (popup != null) {
            // Cleared before dismiss, so the popup's own dismiss finds current already null.
            current = null;
            popup.dismiss();
        }
    }

    public final void showContent(View content) {
        this.setContentView(content);
        this.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // A showMillis of 0 or less sets no timer, so the popup stays until dismissed. For
        // example, 5000 hides it after five seconds.
        if (this.showMillis > 0) {
            this.handler.postDelayed(this.timeUp, this.showMillis);
        }
    }

    @Override
    public void dismiss() {
        // Removing the callback first stops a pending timer from calling dismiss a second time.
        this.handler.removeCallbacks(this.timeUp);
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }
}
