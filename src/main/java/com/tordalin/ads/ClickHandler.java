/*
 * Dispatches a click to one of several behaviours, chosen by the action code that each constructor
 * stores together with the object that behaviour needs as target. onClick switches on action and
 * casts target back to the type its constructor accepted, so action and target are always set as a
 * pair by a constructor. Ad-listener targets are torn down through their owning manager and then
 * given result code 2 through their callback, some also reporting an event. View targets are
 * detached from their parent, and Activity or WebViewActivity targets open the privacy screen or
 * are finished.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.DraggableAdLayout;
import com.fc.feedad.FeedAdFullScreenView;
import com.fc.feedad.NativeAdView;
import com.fc.feedad.NativeAdItemView;
import com.game.privacy.PrivacyManager;
import com.mi.mobilead.activity.WebViewActivity;

/**
 * 点击事件处理类
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * The Action.
     */
    public final int action;

    /**
     * The Target.
     */
    public final Object target;

    /**
     * Action 7 makes a click open the privacy screen for this activity through PrivacyManager.
     */
    public ClickHandler(Activity activity) {
        this.action = 7;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each case casts target to the one type its constructor accepts, so an action paired with
        // a target of another type would throw ClassCastException; action is only assigned by the
        // constructors.
        switch (action) {
            // Case 0 closes the interstitial and destroys the owner's ads, and only after both
            // calls return posts result 2 to the callback on the owner's mainHandler.
            case 0:
                ((AdCallbackDelegate) target).owner.closeInterstitial();
                ((AdCallbackDelegate) target).owner.destroyAds();
                AdUtils.postSimpleCallback(
                        ((AdCallbackDelegate) target).callback,
                        2,
                        ((AdCallbackDelegate) target).owner.mainHandler
                );
                break;
            case 1:
                // Cases 1, 2, 4 and 5 each detach the target view from its parent when that parent
                // is a ViewGroup. A view with no parent is left alone, and any Throwable from the
                // removal is caught, so it does not propagate out of onClick.
                DraggableAdLayout adView = ((DraggableAdLayout) target);
                try {
                    ViewParent parent = adView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adView);
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 2:
                // The name is fully qualified because this package has its own FeedAdView type,
                // which case 10 uses.
                com.fc.feedad.FeedAdView feedAdView = ((com.fc.feedad.FeedAdView) target);
                try {
                    ViewParent parent = feedAdView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(feedAdView);
                    }
                } catch (Throwable e) {
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    Log.getStackTraceString(e);
                }
                break;
            // Case 3 destroys the owner's banner, then detaches the clicked view v itself rather
            // than the target, and hands result 2 straight to the listener's callback without
            // going through a handler.
            case 3:
                ((ExpressAdListener) target).owner.destroyBanner();
                AdRequestHelper.removeFromParent(v);
                ((ExpressAdListener) target).callback.result(2);
                break;
            case 4:
                NativeAdView nativeAdView = (NativeAdView) target;
                try {
                    ViewParent parent = nativeAdView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(nativeAdView);
                    }
                } catch (Throwable ignored) {
                }
                break;
            // Case 13 removes and then destroys the float ad, posts result 2 to the load callback,
            // and reports an event with the listener's position, title, ad and slot ids, code 2
            // and an empty trailing string.
            case 13:
                ((FeedAdLoadListener2) target).adManager.removeFloatAd();
                ((FeedAdLoadListener2) target).adManager.destroyFloatAd();
                ((FeedAdLoadListener2) target).adManager.postResult(
                        ((FeedAdLoadListener2) target).loadCallback,
                        2
                );
                ((FeedAdLoadListener2) target).adManager.reportEvent(
                        ((FeedAdLoadListener2) target).activity,
                        ((FeedAdLoadListener2) target).positionId,
                        ((FeedAdLoadListener2) target).title,
                        ((FeedAdLoadListener2) target).adId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        ((FeedAdLoadListener2) target).slotId, 2,
                        ""
                );
                break;
            case 5: {
                NativeAdItemView adItemView = ((NativeAdItemView) target);
                try {
                    ViewParent parent = adItemView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adItemView);
                    }
                } catch (Throwable ignored) {
                }
                break;

            }
            // Case 6 reads the loader's requestCounts field as an AdConfig2, destroys its banner,
            // and posts result 2 on that object's mainHandler, with the loader's callback cast to
            // AdCallback.
            case 6:
                ((AdConfig2) ((AdLoader) target).requestCounts).destroyBanner();
                AdUtils.postSimpleCallback(
                        (AdCallback) ((AdLoader) target).callback,
                        2,
                        ((AdConfig2) ((AdLoader) target).requestCounts).mainHandler
                );
                break;
            case 7:
                PrivacyManager.getInstance().gotoPrivacyActivity((Activity) target);
                break;
            case 8:
                // Case 8 tears down the feed ad and posts result 2 only when a close listener is
                // attached, and that listener's target must be a FeedAdLoadListener.
                FeedAdFullScreenView fullScreenView = ((FeedAdFullScreenView) target);
                AdEventRelay adEventRelay = fullScreenView.closeListener;
                if (adEventRelay != null) {
                    ((FeedAdLoadListener) adEventRelay.target).manager.destroyFeedAd();
                    ((FeedAdLoadListener) adEventRelay.target).manager.postResult(
                            ((FeedAdLoadListener) adEventRelay.target).callback,
                            2
                    );
                }
                // The pending timeout task is removed whether or not a close listener was set.
                fullScreenView.handler.removeCallbacks(fullScreenView.timeoutTask);
                break;
            // Case 9 destroys both the template ads and the overlay feed ad, posts result 2, then
            // reports an event that passes adSourceId twice, as the fourth and the last argument.
            case 9:
                ((FeedAdLoadListener) target).manager.destroyTemplateAds();
                ((FeedAdLoadListener) target).manager.destroyOverlayFeedAd();
                ((FeedAdLoadListener) target).manager.postResult(
                        ((FeedAdLoadListener) target).callback,
                        2
                );
                ((FeedAdLoadListener) target).manager.reportEvent(
                        ((FeedAdLoadListener) target).activity,
                        ((FeedAdLoadListener) target).positionId,
                        ((FeedAdLoadListener) target).title,
                        ((FeedAdLoadListener) target).adSourceId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        ((FeedAdLoadListener) target).slotId,
                        2,
                        ((FeedAdLoadListener) target).adSourceId
                );
                break;
            // Case 10 destroys ads and banner ads of type 1, then reports the event before posting
            // result 2 to the callback, the reverse of the order used in cases 9, 12 and 13.
            case 10:
                ((FeedAdView) target).controller.destroyAdsByType(1);
                ((FeedAdView) target).controller.destroyBannerAds(1);
                ((FeedAdView) target).controller.reportEvent(
                        ((FeedAdView) target).activity,
                        ((FeedAdView) target).positionId,
                        ((FeedAdView) target).title,
                        ((FeedAdView) target).adId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        ((FeedAdView) target).placement,
                        2,
                        ""
                );
                ((FeedAdView) target).controller.postResult(
                        ((FeedAdView) target).callback,
                        2
                );
                break;
            // Case 11 lets the listener release its ads, passing true, before its holder posts
            // result 2.
            case 11:
                ((FeedAdListener) target).releaseAds(true);
                ((FeedAdListener) target).adHolder.postResult(
                        ((FeedAdListener) target).callback,
                        2
                );
                break;
            // Case 12 comes from the constructor that also takes a SplashListener and matches case
            // 9, except that the overlay feed ad is not destroyed.
            case 12:
                ((FeedAdLoadListener) target).manager.destroyTemplateAds();
                ((FeedAdLoadListener) target).manager.postResult(
                        ((FeedAdLoadListener) target).callback,
                        2
                );
                ((FeedAdLoadListener) target).manager.reportEvent(
                        ((FeedAdLoadListener) target).activity,
                        ((FeedAdLoadListener) target).positionId,
                        ((FeedAdLoadListener) target).title,
                        ((FeedAdLoadListener) target).adSourceId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        ((FeedAdLoadListener) target).slotId,
                        2,
                        ((FeedAdLoadListener) target).adSourceId
                );
                break;
            // Only action 14, set by the WebViewActivity constructor, reaches this branch, because
            // no case is labelled 14; the click finishes that activity.
            default:
                ((WebViewActivity) target).finish();
                break;
        }
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param callback the callback
     */
    public ClickHandler(AdCallbackDelegate callback) {
        this.action = 0;
        this.target = callback;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param adView the ad view
     */
    public ClickHandler(DraggableAdLayout adView) {
        this.action = 1;
        this.target = adView;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param feedAdView the feed ad view
     */
    public ClickHandler(com.fc.feedad.FeedAdView feedAdView) {
        this.action = 2;
        this.target = feedAdView;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param listener the listener
     */
    public ClickHandler(ExpressAdListener listener) {
        this.action = 3;
        this.target = listener;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param ad the ad
     */
    public ClickHandler(NativeAdView ad) {
        this.action = 4;
        this.target = ad;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param itemView the item view
     */
    public ClickHandler(NativeAdItemView itemView) {
        this.action = 5;
        this.target = itemView;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param activity the activity
     */
    public ClickHandler(WebViewActivity activity) {
        this.action = 14;
        this.target = activity;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param adLoader the ad loader
     */
    public ClickHandler(AdLoader adLoader) {
        this.action = 6;
        this.target = adLoader;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param listener the listener
     */
    public ClickHandler(FeedAdLoadListener2 listener) {
        this.action = 13;
        this.target = listener;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param listener the listener
     */
    public ClickHandler(FeedAdLoadListener listener) {
        this.action = 9;
        this.target = listener;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param listener       the listener
     * @param splashListener the splash listener, not used
     */
    public ClickHandler(FeedAdLoadListener listener, SplashListener splashListener) {
        // The splash listener is not stored; calling this constructor only selects action 12
        // instead of 9.
        this.action = 12;
        this.target = listener;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param holder the holder
     */
    public ClickHandler(FeedAdListener holder) {
        this.action = 11;
        this.target = holder;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param listener the feed ad banner listener
     */
    public ClickHandler(FeedAdView listener) {
        // This FeedAdView is the package's own type, distinct from the com.fc.feedad.FeedAdView
        // taken by the action-2 constructor.
        this.action = 10;
        this.target = listener;
    }

    /**
     * Instantiates a new Click handler.
     *
     * @param fullScreenView the full-screen ad view
     */
    public ClickHandler(FeedAdFullScreenView fullScreenView) {
        this.action = 8;
        this.target = fullScreenView;
    }
}
