/*
 * Handles a bytedance native express load for an AdRequestHelper. On failure it reports event 3
 * for the slot and returns result 3 to the AdCallback. On success it first has the owner destroy
 * its earlier ads. It then adds to the activity a full-screen FrameContainer holding a centred
 * vertical column, and records that frame as the owner's floatingView. Each ad is added to the
 * owner's nativeAds, wired to an ExpressAdListener2 and a DislikeCallback, and rendered. container
 * and pendingRenders stay on this object, which every ExpressAdListener2 receives.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fc.feedad.FrameContainer;

import java.util.List;

/**
 * Load listener of bytedance native express ads (AdRequestHelper.loadNativeAd): renders every
 * loaded ad into one container over the activity; each ad gets an ExpressAdListener2 and a
 * DislikeCallback.
 */
public final class NativeAdListener extends AdCallbackBase {
    public final AdRequestHelper owner;
    public final Activity activity;
    public final String slotId;
    public final AdCallback callback;
    public final int closeCount;
    public ViewGroup container;
    public int pendingRenders = 0;
    public boolean shown = false;

    public NativeAdListener(AdRequestHelper owner, Activity activity, String slotId, AdCallback callback, int closeCount) {
        super(2);
        this.owner = owner;
        this.activity = activity;
        this.slotId = slotId;
        this.callback = callback;
        this.closeCount = closeCount;
    }

    @Override
    public final void onError(int errorCode, String message) {
        // A non-zero code is reported as its decimal text, and code 0 falls back to the message.
        // For example, onError(0, "") from an empty list reports an empty text.
        owner.reportEvent(activity, slotId, "", "", 3, errorCode != 0 ? String.valueOf(errorCode) : message);
        callback.result(3);
    }

    @Override
    public final void onNativeExpressAdLoad(List list) {
        // A null or empty list counts as a failure with code 0 and an empty message, and no view
        // is added.
        if (list == null || list.size() == 0) {
            onError(0, "");
            return;
        }
        // This runs before anything is added, so the owner's cleanup happens before this load
        // registers new ads in nativeAds.
        owner.destroyAds();
        FrameContainer frame = new FrameContainer(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        owner.floatingView = frame;
        container = column;
        // Set to the full list size before any render starts, so the count is complete even for a
        // render that finishes during the loop.
        pendingRenders = list.size();
        for (Object item : list) {
            TTNativeExpressAd ad = (TTNativeExpressAd) item;
            owner.nativeAds.add(ad);
            ExpressAdListener2 listener = new ExpressAdListener2(this, ad);
            ad.setExpressInteractionListener(listener);
            // The dislike callback wraps the same listener that handles the ad's interactions.
            ad.setDislikeCallback(activity, new DislikeCallback(listener));
            ad.render();
        }
    }
}
