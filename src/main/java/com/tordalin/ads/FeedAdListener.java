/*
 * Listener for one feed-ad load. On success it builds a DraggableAdLayout for the first returned
 * ad and shows it in a floating AdPopupWindow over the activity. On failure it posts result 3 and
 * reports an event. The ad, popup and view are stored in the shared AdManager4 holder, so
 * releaseAds tears down whatever that holder last showed. Showing a new ad first releases the
 * previous popup, view and ad.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.DraggableAdLayout;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;
import java.util.Objects;

public final class FeedAdListener extends AdCallbackBase {
    public final String slotId;
    public final Activity activity;
    public final int width;
    public final int popupX;
    public final int popupY;
    public final AdManager4 adHolder;
    public final AdCallback callback;
    public String positionId;
    public String adTitle;
    public String adId;
    public boolean followUpReported;
    public boolean bringToFrontScheduled;
    public boolean shown;
    public boolean clicked;
    public boolean installed = false;
    
    public FeedAdListener(AdManager4 adHolder, String positionId, AdCallback callback, Activity activity, String slotId, int width, int popupX, int popupY) {
        super(0);
        this.adHolder = adHolder;
        this.callback = callback;
        this.activity = activity;
        this.slotId = slotId;
        this.width = width;
        this.popupX = popupX;
        this.popupY = popupY;
        this.positionId = positionId;
        this.followUpReported = false;
        this.bringToFrontScheduled = false;
        this.shown = false;
        this.clicked = false;
    }
    @Override
    public final void onFeedAdLoadError(MMAdError error) {
        // A null error reports an empty code. The code and result 3 are posted to the callback on
        // the holder's handler.
        String code = error != null ? error.externalErrorCode : "";
        AdUtils.postAdCallback(this.callback, code, 3, this.adHolder.handler);
        this.adHolder.reportEvent(this.activity, codeId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotId, 3, AdUtils.formatError(error, ""));
    }
    @Override
    public final void onFeedAdLoaded(List<MMFeedAd> ads) {
        MMFeedAd ad = null;
        // Only the first ad is used. A null or empty list is handled like a failed load.
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        // Expired ads are rejected only when the holder's checkExpired flag is on.
        if (ad == null || (this.adHolder.checkExpired && ad.isExpired())) {
            this.adHolder.postResult(this.callback, 3);
            this.adHolder.reportEvent(this.activity, codeId, adTitle, adId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotId, 3, "");
            return;
        }
        // positionId defaults to codeId. It is replaced by the ad config's position when
        // usePositionConfig is set and the ad has a config.
        positionId = codeId;
        if (this.adHolder.usePositionConfig && ad.getConfig() != null) {
            positionId = ad.getConfig().adPositionId;
        }
        Object nativeAd = MediationBridge.getFeedAdInfo(ad);
        if (nativeAd != null) {
            adTitle = MediationBridge.toStringSafely(nativeAd);
            adId = MediationBridge.toSafeString(nativeAd);
            // installed records whether the package named by adId is already on the device.
            installed = AppUtils.isPackageInstalled(activity, adId);
            if (this.adHolder.isAdAllowed()) {
                AdManager4 holder = this.adHolder;
                // Debug logging runs only when the ad is allowed and the frequency check with type
                // 9 and infoReportRule passes.
                if (holder.checkFrequency(9, holder.infoReportRule, true)) {
                    AdManager4.logDebug(this.adHolder, nativeAd);
                }
            }
        }
        String label = ad.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight();
        int interactionType = ad.getInteractionType();
        // The native title wins. The feed ad's own title is used only when none was found.
        if (TextUtils.isEmpty(adTitle)) {
            adTitle = ad.getTitle();
        }
        // Tears down the previous popup, view and feed ad before the new ones are stored, so each
        // holder shows at most one.
        releaseAds(true);
        DraggableAdLayout adView = new DraggableAdLayout(this.activity);
        AdEventForwarder eventForwarder = new AdEventForwarder(this, label, interactionType);
        // Ad events go through AdEventForwarder wrapped in AdEventRelay, and clicks go to
        // ClickHandler.
        adView.bind(ad, new AdEventRelay(eventForwarder), new ClickHandler(this));
        this.adHolder.feedAd = ad;
        this.adHolder.popupWindow = new AdPopupWindow(this.activity, this.popupX, this.popupY, 0);
        AdPopupWindow popupWindow = this.adHolder.popupWindow;
        popupWindow.adView = adView;
        ((DraggableAdLayout) popupWindow.adView).setDragListener((AdDragListener) popupWindow.dragListener);
        popupWindow.setContentView((DraggableAdLayout) popupWindow.adView);
        int x = popupWindow.xOffset;
        int y = popupWindow.yOffset;
        // A negative offset on either axis means automatic placement: near the right edge and a
        // quarter of the way down the visible frame. Example: a 1080x2000 frame at density 3 gives
        // 42+195=237 px, so x is 843 and y is 500.
        if (x < 0 || y < 0) {
            Rect rect = new Rect();
            popupWindow.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics metrics = new DisplayMetrics();
            popupWindow.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // The visible frame can be empty before layout, so the real display size is the
            // fallback.
            if (width <= 0) {
                width = metrics.widthPixels;
            }
            if (height <= 0) {
                height = metrics.heightPixels;
            }
            x = AdUtils.dpToPx(popupWindow.activity, 14.0F) + AdUtils.dpToPx(popupWindow.activity, 65.0F);
            y = height / 4;
            popupWindow.xOffset = width - x;
            popupWindow.yOffset = y;
        }
        Activity popupActivity = popupWindow.activity;
        Window window = popupActivity.getWindow();
        View decor = window.getDecorView();
        int xOffset = popupWindow.xOffset;
        y = popupWindow.yOffset;
        // Offsets are measured from the top-left of the decor view.
        popupWindow.showAtLocation(decor, Gravity.TOP | Gravity.LEFT, xOffset, y);
        this.adHolder.dragView = adView;
    }
    /**
     * Each teardown stage has its own try, so a failure while removing views still lets the feed
     * ad be destroyed when destroyFeedAd is true. Holder fields are nulled only after their
     * cleanup call returns.
     */
    public final void releaseAds(boolean destroyFeedAd) {
        AdManager4 holder = this.adHolder;
        Objects.requireNonNull(holder);
        try {
            AdPopupWindow popup = holder.popupWindow;
            if (popup != null) {
                // cleanup, not dismiss, because AdPopupWindow ignores dismiss.
                popup.cleanup();
                holder.popupWindow = null;
            }
            DraggableAdLayout dragView = holder.dragView;
            if (dragView != null) {
                AdManager4.removeFromParent(dragView);
                holder.dragView = null;
            }
        } catch (Throwable throwable) {
        }
        if (destroyFeedAd) {
            holder = this.adHolder;
            Objects.requireNonNull(holder);
            try {
                MMFeedAd feedAd = holder.feedAd;
                if (feedAd != null) {
                    feedAd.destroy();
                    holder.feedAd = null;
                }
            } catch (Throwable throwable) {
            }
        }
    }
}
