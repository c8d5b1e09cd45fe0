/*
 * Handles the server's configuration reply for one ad request. It parses the JSON, chooses which
 * config string to load into an AdCache, takes the next AdInfo placement and dispatches to the
 * AdManager4 loader for that placement's type. Each failure path (empty reply, zero return code,
 * no placement, disallowed or unknown type, exception) posts result code 3 for adSlot, and some of
 * them also send a reportEvent. The constructor only captures the request context that onResult
 * needs later.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigCallback implements Gs.ConfigCallback {
    public final AdManager4 adController;
    public final DedupeAdCallback adSlot;
    public final Activity activity;
    public final String adType;
    public final String defaultId;
    public final long requestTime;
    /**
     * Used only by the type-2 loader, which receives it in place of adSlot.
     */
    public final DedupeAdCallback fallbackSlot;
    /**
     * Forwarded to the loaders for types 3, 6 and 8 and to the type-10 splash loader.
     */
    public final AdCallback callback;

    public AdConfigCallback(AdManager4 adController, DedupeAdCallback adSlot, Activity activity, String adType,
                            String defaultId, long requestTime, DedupeAdCallback fallbackSlot, AdCallback callback) {
        this.adController = adController;
        this.adSlot = adSlot;
        this.activity = activity;
        this.adType = adType;
        this.defaultId = defaultId;
        this.requestTime = requestTime;
        this.fallbackSlot = fallbackSlot;
        this.callback = callback;
    }

    @Override
    public final void onResult(String result) {
        try {
            // A null or empty reply counts as failure, and the raw reply is appended to the report
            // message.
            if (TextUtils.isEmpty(result)) {
                adController.postResult(adSlot, 3);
                adController.reportEvent(activity, "", "", "", adType,
                        "", 3,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}) + result);
                return;
            }
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            int retryCount = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            final String adsConfig = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            final String switches = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            TextUtils.isEmpty(json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            final String overrideConfig = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // An override config takes priority, and the regular config then becomes the fallback;
            // for example, override "X" with regular "Y" gives config "X" and fallback "Y", while
            // an empty override gives fallback defaultId.
            final String fallbackConfig = TextUtils.isEmpty(overrideConfig) ? defaultId : adsConfig;
            final String config = !TextUtils.isEmpty(overrideConfig) ? overrideConfig : adsConfig;
            // When neither the override nor the regular config is present, defaultId is parsed
            // instead.
            final String finalConfig = TextUtils.isEmpty(config) ? defaultId : config;
            // Only a positive retry count replaces the controller's value; zero or a missing key
            // keeps the current one.
            if (retryCount > 0) {
                try {
                    adController.retryCount = retryCount;
                } catch (Throwable ignored) {
                }
            }
            // Two specific ad types each have their own cache, and every other type shares
            // adController.adCache.
            AdCache cache = adController.adCache;
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(adType)) {
                cache = adController.primaryTypeCache;
            } else if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(adType)) {
                cache = adController.secondaryTypeCache;
            }
            if (!TextUtils.isEmpty(finalConfig)) {
                cache.parseConfig(finalConfig, adType);
            }
            // When ads are not allowed, types 2, 8, 3, 5 and 6 are removed from the cache; if that
            // leaves no active items, the fallback config is parsed into the same cache.
            if (!adController.isAdAllowed()) {
                cache.removeTypes(2);
                cache.removeTypes(8);
                cache.removeTypes(3);
                cache.removeTypes(5);
                cache.removeTypes(6);
                if (cache.getActiveItems().size() <= 0) {
                    cache.parseConfig(fallbackConfig, adType);
                }
            }
            AdInfo item = cache.nextItem();
            // A zero return code is treated as failure even if the cache still yields a placement.
            if (returnCode == 0 || item == null) {
                adController.postResult(adSlot, 3);
                // a configuration was returned but no placement is available
                if (returnCode != 0) {
                    adController.reportEvent(activity, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                            switches,
                            3, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                }
                return;
            }
            // Frequency capping is evaluated only for one specific ad type, and the flag reaches
            // only the type 4, 2 and 5 loaders.
            boolean frequencyCapped = AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(adType)
                    && adController.checkFrequency(4, adController.frequencyKey, true);
            String currentConfig = cache.lastConfig;
            // type 4 is loaded even when other ad types are restricted
            if (item.type == 4) {
                adController.loadAdForType4(item.closeCount, requestTime, activity, adSlot, item.adId, currentConfig, switches,
                        adType, frequencyCapped);
                return;
            }
            AdCallback callback = this.callback;
            if (adController.isAdAllowed()) {
                if (item.type == 2) {
                    adController.loadAdForType2(item.closeCount, requestTime, activity, fallbackSlot, item.adId, currentConfig,
                            switches, adType, frequencyCapped);
                } else if (item.type == 3) {
                    // A type-3 placement whose clickCount is -1 is sent to the type-6 loader
                    // instead of the type-3 loader.
                    if (adController.isAdAllowed() && item.clickCount == -1) {
                        adController.loadAdForType6(activity, item.adId, currentConfig,
                                callback,
                                switches, item.closeCount,
                                requestTime, adType);
                    } else {
                        adController.loadAdForType3(activity, item.adId, currentConfig,
                                callback,
                                switches, item.closeCount,
                                requestTime, adType);
                    }
                } else if (item.type == 6) {
                    adController.loadAdForType6(activity, item.adId, currentConfig,
                            callback,
                            switches, item.closeCount,
                            requestTime, adType);
                } else if (item.type == 8) {
                    adController.loadAdForType8(item.closeCount, requestTime, activity, null,
                            callback,
                            item.adId, currentConfig, switches, adType);
                } else if (item.type == 5) {
                    adController.loadAdForType5(item.closeCount, requestTime, activity, adSlot, item.adId, currentConfig,
                            switches, adType, frequencyCapped);
                } else if (item.type == 10) {
                    adController.loadSplash(item.closeCount, activity,
                            callback,
                            item.adId, switches);
                } else {
                    // Any type without a loader here reports failure.
                    adController.postResult(adSlot, 3);
                }
            } else {
                adController.postResult(adSlot, 3);
            }
        } catch (final Throwable e) {
            // A stack trace is reported only in debug mode, and for JSON parse errors the raw
            // reply is sent instead of the trace.
            adController.postResult(adSlot, 3);
            final String stackStr;
            if (adController.debugMode) {
                String trace = AppUtils.getStackTraceString(e);
                stackStr = e instanceof JSONException ? result : trace;
            } else {
                stackStr = "";
            }
            adController.reportEvent(activity, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    "",
                    3, stackStr);
        }
    }
}
