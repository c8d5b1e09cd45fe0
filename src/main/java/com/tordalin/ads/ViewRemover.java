/*
 * Detaches the wrapped DraggableAdLayout from its parent when clicked; the clicked view passed in
 * is ignored.
 */
package com.tordalin.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fc.feedad.DraggableAdLayout;

/** Click handler that detaches an ad view from its parent */
public final class ViewRemover implements View.OnClickListener {
    public final int mode;
    public final DraggableAdLayout view;

    public ViewRemover(DraggableAdLayout view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Both branches do the same work, so mode has no effect on behavior.
        switch (mode) {
            case 0:
                DraggableAdLayout adView = view;
                try {
                    ViewParent parent = adView.getParent();
                    // The instanceof test alone already excludes null; a parent that is not a
                    // ViewGroup leaves the view attached.
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(adView);
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    return;
                }
            default:
                DraggableAdLayout layout = view;
                try {
                    ViewParent parent = layout.getParent();
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(layout);
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    return;
                }
        }
    }
}
