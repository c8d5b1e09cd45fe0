/*
 * Handles one bytedance express banner for AdRequestHelper. Clicks and the first show are reported
 * and posted to the callback as 4 and 1, while a render failure reports and posts 3 and destroys
 * the ad. On render success the view and a close button are wrapped in a FrameLayout, which goes
 * into the container, and the ad and wrapper are stored on the owner. The close button's
 * ClickHandler and the dislike AdCallbackDispatcher both receive this listener.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fc.feedad.CloseButtonView;

/**
 * Interaction listener of a bytedance banner (AdRequestHelper.loadBanner): puts the rendered
 * banner with a close button into the caller's container, registers the dislike callback and
 * reports what the banner does.
 */
public final class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final AdRequestHelper owner;
    public final Activity activity;
    public final String adId;
    public final String placementId;
    public final TTNativeExpressAd ad;
    public final AdCallback callback;
    public final String adCode;
    public final long beginTime;
    public final ViewGroup container;
    public final int gravity;
    public boolean shown = false;

    public ExpressAdListener(AdRequestHelper owner, Activity activity, String adId, String placementId, TTNativeExpressAd ad,
            AdCallback callback, String adCode, long beginTime, ViewGroup container, int gravity) {
        this.owner = owner;
        this.activity = activity;
        this.adId = adId;
        this.placementId = placementId;
        this.ad = ad;
        this.callback = callback;
        this.adCode = adCode;
        this.beginTime = beginTime;
        this.container = container;
        this.gravity = gravity;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        // Every click is reported and posted, with no repeat guard like the one on show.
        owner.reportEvent(activity, adId, placementId, "", 4, "");
        owner.postResult(callback, 4);
    }

    @Override
    public final void onAdShow(View view, int type) {
        if (shown) {
            return;
        }
        shown = true;
        owner.reportEvent(activity, adId, placementId, "", 1, "");
        owner.postResult(callback, 1);
    }

    @Override
    public final void onRenderFail(View view, String message, int code) {
        // A non-zero code becomes the error text; the message is used only when the code is 0.
        owner.reportEvent(activity, adId, placementId, "", 3, code != 0 ? String.valueOf(code) : message);
        ad.destroy();
        owner.postResult(callback, 3);
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        try {
            float density = activity.getResources().getDisplayMetrics().density;
            // The close button is 15 dp square, e.g. 45 px at density 3.
            int size = (int) (15 * density);
            FrameLayout banner = new FrameLayout(activity);
            banner.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View closeButton = new CloseButtonView(activity);
            closeButton.setOnClickListener(new ClickHandler(this));
            banner.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP));
            ad.setDislikeCallback(activity, new AdCallbackDispatcher(this, activity));
            // Added last, so an exception in any earlier step leaves the container untouched.
            container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
            // Stored only once the banner is attached, so the owner never holds an ad that failed
            // here.
            owner.nativeExpressAd = ad;
            owner.bannerView = banner;
        } catch (Throwable e) {
            // A failure while building the view destroys the ad and posts 3 but, unlike
            // onRenderFail, reports no event.
            ad.destroy();
            owner.postResult(callback, 3);
        }
    }
}
