/*
 * Receives the result of one feed ad load and turns it into a floating, draggable popup on the
 * activity. A failed or expired load posts result 3 to the load callback and reports an event. A
 * loaded ad may be handed to the popup the AdManager4 already shows, when the filter or reuse
 * rules say so. Otherwise it replaces any current floating ad with a new AdPopupWindow, whose
 * DraggableAdLayout forwards ad events through AdEventRelay and clicks through ClickHandler. The
 * manager's feedAd, popupWindow and dragView fields are the shared state that later loads test.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.feedad.CloseButtonView;
import com.fc.feedad.DraggableAdLayout;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdLoadListener2 extends AdCallbackBase {
    public final AdManager4 adManager;
    public final RetryingAdCallback loadCallback;
    public final Activity activity;
    public final String slotId;
    public final int adType;
    public final int popupX;
    public final int popupY;
    public boolean clicked;
    public boolean shown;
    public boolean bringToFrontScheduled;
    public boolean followUpReported;
    public String positionId;
    public String title;
    public String adId;
    /**
     * Stays -1 unless the mediation info supplies a price; it is passed as is to the filter check.
     */
    public int price = -1;
    public boolean installed = false;

    public FeedAdLoadListener2(int adType, int popupX, int popupY, Activity activity, RetryingAdCallback loadCallback, AdManager4 adManager, String positionId, String slotId) {
        super(0);
        this.adManager = adManager;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.slotId = slotId;
        this.adType = adType;
        this.popupX = popupX;
        this.popupY = popupY;
        this.positionId = positionId;
        this.clicked = false;
        this.shown = false;
        this.bringToFrontScheduled = false;
        this.followUpReported = false;
    }
    
    @Override
    public final void onFeedAdLoadError(MMAdError adError) {
        this.adManager.postResultDelayed(this.loadCallback, 3);
        // codeId comes from AdCallbackBase; the title and id are empty since no ad arrived.
        this.adManager.reportEvent(this.activity, this.codeId, "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, AdUtils.formatError(adError, ""));
    }
    
    @Override
    public final void onFeedAdLoaded(List ads) {
        // Only the first ad of the list is used; a null or empty list counts as no fill.
        MMFeedAd mmFeedAd = (ads != null && ads.size() > 0) ? (MMFeedAd) ads.get(0) : null;
        if (mmFeedAd == null || (this.adManager.checkExpired && mmFeedAd.isExpired())) {
            this.adManager.postResultDelayed(this.loadCallback, 3);
            this.adManager.reportEvent(this.activity, this.codeId, this.title, this.adId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, "");
            return;
        }
        // Falls back to the requested codeId unless the manager takes the position from the ad's
        // config.
        this.positionId = this.codeId;
        if (this.adManager.usePositionConfig && mmFeedAd.getConfig() != null) {
            this.positionId = mmFeedAd.getConfig().adPositionId;
        }
        final Object info = MediationBridge.getFeedAdInfo(mmFeedAd);
        if (info != null) {
            this.title = MediationBridge.toStringSafely(info);
            this.adId = MediationBridge.toSafeString(info);
            this.price = MediationBridge.toSafeInt(info);
            // Checks whether the package named by the ad id is on the device; the result goes to
            // the filter and to the event text.
            this.installed = AppUtils.isPackageInstalled(this.activity, this.adId);
            if (this.adManager.isAdAllowed() && this.adManager.checkFrequency(9, this.adManager.infoReportRule, true)) {
                AdManager4.logDebug(this.adManager, info);
            }
        }
        final String label = mmFeedAd.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + mmFeedAd.getWeight();
        final int interactionType = mmFeedAd.getInteractionType();
        // Info from the bridge takes priority; the ad's own title fills in only when that left it
        // empty.
        if (TextUtils.isEmpty(this.title)) {
            this.title = mmFeedAd.getTitle();
        }
        if (this.adManager.isEnabledForType(9)) {
            // When the app is in the foreground and the ad is filtered, it is attached to an
            // existing popup instead of shown fresh; with no popup the code goes on to the normal
            // path.
            if (ActivityTracker.getInstance().foreground && this.adManager.isFiltered(this.activity, 9, this.positionId, this.title, this.adId, AdUtils.parseLongSafe(mmFeedAd.getWeight()), this.price, this.installed)) {
                if (this.adManager.popupWindow != null) {
                    this.adManager.attachToPopup(this.activity, this.codeId, this.loadCallback, this.slotId, mmFeedAd);
                    this.adManager.reportEvent(this.activity, this.positionId, this.title, this.adId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.slotId, 3, AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.installed);
                    return;
                }
            }
        }
        // Reuse the popup already shown unless the show strategy skips it
        reuseCheck: {
            // A strategy ratio of 100, or a roll that hits the ratio, leaves the block and forces
            // a new popup; otherwise an existing popup that has an ad takes this ad.
            if (this.adManager.isAdAllowed() && this.adManager.reusePopup) {
                final AdConfig strategy = AdConstantsHolder.constants.showStrategy;
                if (!TextUtils.isEmpty(strategy.configText)) {
                    if (strategy.configMap.containsKey(strategy.extraKey)) {
                        final int ratio = strategy.configMap.get(strategy.extraKey);
                        if (ratio == 100 || AdConfig.rollChance(ratio)) {
                            break reuseCheck;
                        }
                    }
                }
                if (this.adManager.popupWindow != null && this.adManager.feedAd != null) {
                    this.adManager.attachToPopup(this.activity, this.codeId, this.loadCallback, this.slotId, mmFeedAd);
                    return;
                }
            }
        }
        // Clears the previous floating ad before the manager's fields are overwritten.
        this.adManager.removeFloatAd();
        this.adManager.destroyFloatAd();
        final DraggableAdLayout adView = new DraggableAdLayout(this.activity);
        final AdEventRelay relay = new AdEventRelay(new AdEventForwarder(this, label, interactionType));
        final ClickHandler clickListener = new ClickHandler(this);
        adView.bind(mmFeedAd, relay, clickListener);
        this.adManager.feedAd = mmFeedAd;
        // The new window becomes the manager's popupWindow, so the next load sees it in the reuse
        // and filter checks above.
        this.adManager.popupWindow = new AdPopupWindow(this.activity, this.popupX, this.popupY, 1);
        final AdPopupWindow popup = this.adManager.popupWindow;
        popup.adView = adView;
        // Drag events from the layout go to the listener the popup owns.
        adView.setDragListener((AdDragListener) popup.dragListener);
        popup.setContentView((DraggableAdLayout) popup.adView);
        // default position: near the right edge, a quarter down the visible frame
        if (popup.xOffset < 0 || popup.yOffset < 0) {
            final Rect rect = new Rect();
            popup.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final int width = rect.width();
            final int height = rect.height();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            popup.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            final int widthPixels = width <= 0 ? displayMetrics.widthPixels : width;
            // Example: a 1080 by 2000 visible frame gives yOffset 500 and, if dpToPx returns 42
            // and 195, xOffset 843; an empty frame falls back to the real display size.
            popup.yOffset = (height <= 0 ? displayMetrics.heightPixels : height) / 4;
            popup.xOffset = widthPixels - AdUtils.dpToPx(popup.activity, 14.0f) - AdUtils.dpToPx(popup.activity, 65.0f);
        }
        // Offsets are measured from the top left of the decor view.
        popup.showAtLocation(popup.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, popup.xOffset, popup.yOffset);
        // Stored on the manager alongside feedAd and popupWindow.
        this.adManager.dragView = adView;
    }
}
