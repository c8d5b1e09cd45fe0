/*
 * Load callback for a full-screen video ad that either shows the ad at once or drops it. Type 0
 * keeps the ad in the helper's pendingFullScreenVideoAd slot and checks frequency rule 5, while
 * every other type uses fullScreenVideoAd and rule 2. On load, the ad's JSON is read into the
 * package and info fields, and a skip rule is checked. If the ad is not skipped, an AdEventRelay
 * is attached as its interaction listener and the ad is shown on the activity. Load errors and
 * skipped ads both end with result 3 reaching the AdCallback.
 */
package com.tordalin.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenVideoCallback extends AdCallbackBase {
    public final int type;
    public final AdRequestHelper adManager;
    public final Activity activity;
    public final AdCallback callback;
    /**
     * Per-load state filled in by onFullScreenVideoAdLoad and kept on this object for the relay's
     * later events.
     */
    public boolean shown = false;
    public boolean clicked = false;
    public boolean closed = false;
    public String adInfo = "";
    public String adJson = "";
    public String packageName = "";
    /**
     * True only when AdUtils.isValidSuffix accepts packageName; it decides whether an
     * installed-app check applies.
     */
    public boolean validPackage = false;

    public FullScreenVideoCallback(Activity activity, AdCallback adCallback, AdRequestHelper adManager, int type) {
        super(1);
        this.type = type;
        // Type 1 skips the explicit resets, but the field initializers have already set the same
        // defaults, so both paths end in the same state.
        if (type != 1) {
            this.adManager = adManager;
            this.activity = activity;
            this.callback = adCallback;
            this.shown = false;
            this.clicked = false;
            this.closed = false;
            this.adInfo = "";
            this.adJson = "";
            this.packageName = "";
            this.validPackage = false;
            return;
        }
        this.adManager = adManager;
        this.activity = activity;
        this.callback = adCallback;
    }

    /**
     * Reports status 3 for the inherited codeId, with the numeric code as text when it is non-zero
     * and the message otherwise. For example, code 40001 reports "40001", while code 0 with
     * message "timeout" reports "timeout". The caller then receives result 3 directly rather than
     * through postResult.
     */
    public final void onError(int code, String message) {
        switch (this.type) {
            case 0:
                this.adManager.reportEvent(this.activity, this.codeId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, code != 0 ? String.valueOf(code) : message);
                this.callback.result(3);
                return;
            default:
                this.adManager.reportEvent(this.activity, this.codeId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, code != 0 ? String.valueOf(code) : message);
                this.callback.result(3);
                return;
        }
    }

    /**
     * Caching callbacks are ignored; showing happens as soon as the load callback fires.
     */
    public final void onFullScreenVideoCached() {
    }

    public final void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        switch (this.type) {
            case 0:
                AdRequestHelper helper = this.adManager;
                // The ad is stored before the null check, so a null load also clears any earlier
                // ad held in this slot.
                helper.pendingFullScreenVideoAd = ad;
                if (helper.pendingFullScreenVideoAd == null) {
                    this.adManager.postResult(this.callback, 3);
                    return;
                }
                // The package name and info are both parsed from the same JSON string taken from
                // the ad.
                this.adJson = AdUtils.getFullScreenJson(ad);
                this.packageName = AdUtils.parseJsonValue(this.adJson);
                this.adInfo = AdUtils.parseJsonField(this.adJson);
                this.validPackage = AdUtils.isValidSuffix(this.packageName);
                // The ad is dropped when the helper is marked closed, rule 5 passes, and the ad
                // either has no valid package or one that is already installed. For example, a
                // valid package that is not installed is still shown, while an ad with no valid
                // package is dropped.
                if (this.adManager.isClosed && AdConstantsHolder.constants.checkFrequency(5, this.adManager.lastConfig, true) && (!this.validPackage || AppUtils.isPackageInstalled(this.activity, this.packageName))) {
                    this.adManager.postResult(this.callback, 3);
                    return;
                }
                // The listener is attached before showFullScreenVideoAd, so the relay is in place
                // when the ad appears.
                this.adManager.pendingFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new AdEventRelay(this, null));
                this.adManager.pendingFullScreenVideoAd.showFullScreenVideoAd(this.activity);
                return;
            default:
                // Same flow as case 0 but with the fullScreenVideoAd slot, frequency rule 2, and
                // the one-argument relay constructor.
                AdRequestHelper manager = this.adManager;
                manager.fullScreenVideoAd = ad;
                if (manager.fullScreenVideoAd == null) {
                    this.adManager.postResult(this.callback, 3);
                    return;
                }
                this.adJson = AdUtils.getFullScreenJson(ad);
                this.packageName = AdUtils.parseJsonValue(this.adJson);
                this.adInfo = AdUtils.parseJsonField(this.adJson);
                this.validPackage = AdUtils.isValidSuffix(this.packageName);
                if (this.adManager.isClosed && AdConstantsHolder.constants.checkFrequency(2, this.adManager.lastConfig, true) && (!this.validPackage || AppUtils.isPackageInstalled(this.activity, this.packageName))) {
                    this.adManager.postResult(this.callback, 3);
                    return;
                }
                this.adManager.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new AdEventRelay(this));
                this.adManager.fullScreenVideoAd.showFullScreenVideoAd(this.activity);
                return;
        }
    }
}
