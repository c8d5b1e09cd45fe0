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
        switch (mode) {
            case 0:
                DraggableAdLayout v2 = view;
                try {
                    ViewParent parent = v2.getParent();
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(v2);
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    return;
                }
            default:
                DraggableAdLayout v3 = view;
                try {
                    ViewParent parent2 = v3.getParent();
                    if (parent2 != null && (parent2 instanceof ViewGroup)) {
                        ((ViewGroup) parent2).removeView(v3);
                        return;
                    }
                    return;
                } catch (Throwable t2) {
                    return;
                }
        }
    }
}
