/*
 * Lazily created singleton holding at most one popup window and its layout. showOverlay always
 * dismisses the previous popup first, then shows a full-width, wrap-height window anchored on the
 * activity's decor view at the given gravity. Callers add their ad views to the group it returns.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Keeps one window-level container over the activity for ads shown while the game is not the
 * foreground screen; hands back the given fallback when no such window can be shown.
 */
public final class AdContainerHolder {
    public static volatile AdContainerHolder instance;
    public PopupWindow window;
    public FrameLayout container;

    public static AdContainerHolder getInstance() {
        if (instance == null) {
            synchronized (AdContainerHolder.class) {
                if (instance == null) {
                    instance = new AdContainerHolder();
                }
            }
        }
        return instance;
    }

    public final ViewGroup showOverlay(Activity activity, int gravity, ViewGroup fallback) {
        try {
            dismiss();
            FrameLayout layout = new FrameLayout(activity);
            PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With clipping off, the popup may extend past the screen edges.
            popup.setClippingEnabled(false);
            popup.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
            this.window = popup;
            this.container = layout;
            return layout;
        } catch (Throwable e) {
            // On failure the fields are reset, so no half-shown window is kept.
            dismiss();
            return fallback;
        }
    }

    public final void dismiss() {
        try {
            if (this.window != null) {
                this.window.dismiss();
            }
        } catch (Throwable ignored) {
        }
        // The fields are cleared even when dismiss throws.
        this.window = null;
        this.container = null;
    }
}
