// Stand-in for the ByteDance (CSJ) ad SDK (not rebuilt): an express (banner or native) ad. Its
// render makes a placeholder view for the caller to put on screen; the view reports being shown
// once it is attached to a window, a click on it, and its close control as the dislike choice.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout view;
    private boolean shown = false;
    private boolean destroyed = false;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        if (destroyed) {
            if (listener != null) {
                listener.onRenderFail(null, "destroyed", 0);
            }
            return;
        }
        if (view == null) {
            view = Placeholder.create(context, this::click, this::close);
            int height = heightDp > 0 ? Placeholder.toPx(context, heightDp) : Placeholder.toPx(context, widthDp) / 2;
            view.setMinimumHeight(height);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow(v, 0);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        if (listener != null) {
            listener.onRenderSuccess(view, widthDp, heightDp);
        }
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
        view = null;
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, 0);
        }
    }

    // The close control picks "dislike"; the caller's callback may take the view off the screen
    // itself, whatever is left is removed here.
    private void close() {
        View shownView = view;
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, "", false);
        }
        Placeholder.remove(shownView);
    }
}
