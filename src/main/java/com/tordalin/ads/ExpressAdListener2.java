/*
 * Handles events of one ad out of those a NativeAdListener requested, reporting through the slot's
 * owner with the slot id and this ad's own id. Callbacks to the caller are shared by the slot: its
 * shown flag lets only the first show post 1, and its pendingRenders counts the renders still
 * outstanding across all the ads.
 */
package com.tordalin.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** Interaction listener of one ad shown by a NativeAdListener. */
public final class ExpressAdListener2 implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final NativeAdListener slot;
    public final TTNativeExpressAd ad;
    public final String slotId;
    public View adView;

    public ExpressAdListener2(NativeAdListener slot, TTNativeExpressAd ad) {
        this.slot = slot;
        this.ad = ad;
        // The ad's own id is parsed from its JSON once and sent with every report.
        this.slotId = AdUtils.parseJsonField(AdUtils.getNativeExpressJson(ad));
    }

    @Override
    public final void onAdClicked(View view, int type) {
        slot.owner.reportEvent(slot.activity, slot.slotId, slotId, "", 4, "");
        slot.owner.postResult(slot.callback, 4);
    }

    @Override
    public final void onAdShow(View view, int type) {
        slot.owner.reportEvent(slot.activity, slot.slotId, slotId, "", 1, "");
        if (!slot.shown) {
            slot.shown = true;
            slot.owner.postResult(slot.callback, 1);
        }
    }

    @Override
    public final void onRenderFail(View view, String message, int code) {
        slot.owner.reportEvent(slot.activity, slot.slotId, slotId, "", 3, code != 0 ? String.valueOf(code) : message);
        slot.pendingRenders--;
        // the request fails only when no ad of it could be rendered
        if (slot.pendingRenders <= 0 && (slot.container == null || slot.container.getChildCount() == 0)) {
            // Take three ads: two failures and one success leave a view in place, so nothing is
            // posted. Three failures leave no view, so the owner's ads are destroyed and 3 is
            // posted.
            slot.owner.destroyAds();
            slot.owner.postResult(slot.callback, 3);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        // A successful render counts as settled even when there is no container to add the view
        // to.
        slot.pendingRenders--;
        adView = view;
        if (slot.container != null) {
            slot.container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
