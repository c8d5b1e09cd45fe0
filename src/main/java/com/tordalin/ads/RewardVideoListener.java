/*
 * Handles a reward-video load result. Errors are reported and return result 3. On load, the ad is
 * stored on the request helper and its metadata JSON is pulled by reflection through two private
 * fields and a value lookup. The code, type and validity derived from that JSON are kept on this
 * listener. If the helper is initialized, the frequency check passes, and the code either fails
 * the suffix check or names an installed package, result 3 is posted and the ad is not shown.
 * Otherwise an AdEventRelay wraps this listener and the ad is shown.
 */
package com.tordalin.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class RewardVideoListener extends AdItemBase implements
        TTAdNative.RewardVideoAdListener {
    public final AdRequestHelper adManager;
    public final Activity activity;
    public final AdCallback callback;
    public boolean isLoaded = false;
    public boolean isShown = false;
    public boolean isRewarded = false;
    public String adType = "";
    public String adInfoJson = "";
    public String adCode = "";
    public boolean isValid = false;

    public RewardVideoListener(Activity activity, AdCallback callback, AdRequestHelper adManager) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String message) {
        adManager.reportEvent(activity, codeId, "",
                AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                3, errorCode != 0 ? StringConcat.concat(errorCode, "") : message);
        // The same code-or-message choice as the banner path: a nonzero code is sent as text, a
        // zero code sends the message.
        callback.result(3);
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // The ad is stored before the null check, so a null load clears any earlier ad on the
        // helper.
        adManager.rewardVideoAd = ad;
        if (ad == null) return;
        String info = "";
        // Read the ad's metadata JSON through its private fields
        try {
            Field outerField = ad.getClass().getDeclaredField(
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            outerField.setAccessible(true);
            Object outer = outerField.get(ad);
            Field innerField = outer.getClass().getDeclaredField(
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            Object inner = innerField.get(outer);
            Object metaValue = AdUtils.getFieldValue(inner, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // Missing metadata leaves info empty, so the code and type below are parsed from an
            // empty string.
            if (metaValue != null) {
                JSONObject meta = new JSONObject("" + metaValue);
                // One key is removed before the JSON is kept in adInfoJson.
                meta.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                info = meta.toString();
            }
        } catch (Throwable t) {}
        // Any reflection or JSON failure is swallowed above, leaving info empty while the ad can
        // still be shown.
        adInfoJson = info;
        adCode = AdUtils.parseJsonValue(adInfoJson);
        adType = AdUtils.parseJsonField(adInfoJson);
        isValid = AdUtils.isValidSuffix(adCode);
        boolean skipShow = false;
        if (adManager.initialized) {
            if (AdConstantsHolder.constants.checkFrequency(4, adManager.lastConfig, true)) {
                if (!isValid || AppUtils.isPackageInstalled(activity, adCode)) {
                    skipShow = true;
                }
            }
        }
        if (skipShow) {
            adManager.postResult(callback, 3);
        } else {
            // The relay is attached before the show call, so it is in place when the ad starts.
            adManager.rewardVideoAd.setRewardAdInteractionListener(new AdEventRelay(this));
            adManager.rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Both cache callbacks are empty; showing happens from onRewardVideoAdLoad instead.
     */
    @Override
    public final void onRewardVideoCached() {}

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd ad) {}
}
