/*
 * Floating popup window that holds an ad view at fixed offsets over an activity. It keeps showing
 * when ordinary dismiss calls reach it, and only cleanup takes it down. The constructor picks a
 * LifecycleAdapter variant by mode and registers it with the Application, so each instance keeps
 * an application-level registration until cleanup unregisters it. Callers fill adView, give it
 * dragListener and show the window themselves. xOffset and yOffset are public so they can be
 * rewritten before showing.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class AdPopupWindow extends PopupWindow {
    public final Activity activity;
    public int xOffset;
    public int yOffset;
    public final int mode;
    public Object adView;
    public final Object lifecycleCallback;
    public Object dragListener;

    public AdPopupWindow(Activity activity, int x, int y, int mode) {
        super(activity);
        // Every mode gets an AdDragListener here. Modes other than 1 replace it with a fresh one
        // below, so this instance survives only for mode 1.
        this.dragListener = new AdDragListener(this);
        this.mode = mode;
        if (mode != 1) {
            if (mode != 2) {
                this.dragListener = new AdDragListener(this);
                // Mode 0, and any mode other than 1 or 2, builds the adapter with a null
                // DragPopupMarker. Mode 2 uses the one-argument form, and mode 1 uses a null
                // ValuePopupMarker.
                LifecycleAdapter callback = new LifecycleAdapter(this, (DragPopupMarker) null);
                this.lifecycleCallback = callback;
                this.activity = activity;
                this.xOffset = x;
                this.yOffset = y;
                // Not focusable, so key input keeps going to the activity. Wrap-content size and a
                // transparent background leave only the ad view visible.
                this.setFocusable(false);
                this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The callback is registered on the Application, not the activity, so it stays
                // registered after this window is hidden until cleanup removes it.
                activity.getApplication().registerActivityLifecycleCallbacks(callback);
                return;
            }
            this.dragListener = new AdDragListener(this);
            LifecycleAdapter callback = new LifecycleAdapter(this);
            this.lifecycleCallback = callback;
            this.activity = activity;
            this.xOffset = x;
            this.yOffset = y;
            this.setFocusable(false);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getApplication().registerActivityLifecycleCallbacks(callback);
            return;
        }
        LifecycleAdapter callback = new LifecycleAdapter(this, (ValuePopupMarker) null);
        this.lifecycleCallback = callback;
        this.activity = activity;
        this.xOffset = x;
        this.yOffset = y;
        this.setFocusable(false);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Every call to dismiss does nothing, whether it comes from callers or from PopupWindow
     * itself. Only cleanup reaches super.dismiss.
     */
    @Override
    public final void dismiss() {
        // Intentionally no-op
    }

    /**
     * All modes run the same two steps: hide the window through super.dismiss, then unregister the
     * lifecycle callback. Any Throwable from unregistering is swallowed.
     */
    public final void cleanup() {
        switch (this.mode) {
            case 0: {
                super.dismiss();
                try {
                    this.activity.getApplication().unregisterActivityLifecycleCallbacks((LifecycleAdapter)this.lifecycleCallback);
                } catch (Throwable ex) {
                }
            }
            break;
            case 1: {
                super.dismiss();
                try {
                    this.activity.getApplication().unregisterActivityLifecycleCallbacks((LifecycleAdapter)this.lifecycleCallback);
                } catch (Throwable ex) {
                }
            }
            break;
            default: {
                super.dismiss();
                try {
                    this.activity.getApplication().unregisterActivityLifecycleCallbacks((LifecycleAdapter)this.lifecycleCallback);
                } catch (Throwable ex) {
                }
            }
        }
    }
}
