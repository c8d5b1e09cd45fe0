/*
 * Handles the dislike dialog for one express ad. Cancelling or choosing a reason dismisses the ad
 * once, guarded by dismissed. When the ad is the last child or a view is missing, all ads are
 * destroyed through the slot's owner; otherwise only this ad's view leaves the slot container.
 * Choosing a reason also reports result 2 to the slot callback and logs an event carrying the
 * reason.
 */
package com.tordalin.ads;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ExpressAdListener2 owner;
    /**
     * Set on the first dismissal so a later cancel or selection does not remove or destroy again.
     */
    public boolean dismissed;

    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onCancel() {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        final ExpressAdListener2 owner = this.owner;
        final ViewGroup container = owner.slot.container;
        if (container == null || owner.adView == null || container.getChildCount() <= 1) {
            this.owner.slot.owner.destroyAds();
        }
        else {
            this.owner.slot.container.removeView(this.owner.adView);
        }
    }
    
    @Override
    public final void onSelected(final int position, String reason, final boolean enforce) {
        if (!this.dismissed) {
            this.dismissed = true;
            final ExpressAdListener2 owner = this.owner;
            final ViewGroup container = owner.slot.container;
            if (container == null || owner.adView == null || container.getChildCount() <= 1) {
                this.owner.slot.owner.destroyAds();
            }
            else {
                this.owner.slot.container.removeView(this.owner.adView);
            }
        }
        // Turns a null reason into the text null before it is reported.
        reason = new StringBuilder().append(reason).toString();
        this.owner.slot.callback.result(2);
        final ExpressAdListener2 adListener = this.owner;
        final NativeAdListener slot = adListener.slot;
        slot.owner.reportEvent(slot.activity, slot.slotId, adListener.slotId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), 2, reason);
    }
    
    public DislikeCallback(final ExpressAdListener2 owner) {
        this.owner = owner;
        this.dismissed = false;
    }
}
