/*
 * Takes the JSON config for one banner slot, picks a cache of ad entries from it, and passes the
 * next entry to the AdManager4 loader that matches its numeric type. Reading the config also
 * stores a retry count on the manager and may reparse a cache. Failures end in postResult with
 * code 3 on the callback: an empty config, a disabled flag, no entry, a blocked or unknown type,
 * or any thrown error.
 */
package com.tordalin.ads;

import static com.tordalin.ads.AdUtils.xorDecode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor captures everything the asynchronous config lookup needs later, so onResult
 * relies only on these fields and the manager.
 */
public final class BannerLoadListener implements Gs.ConfigCallback {
  public final AdManager4 adManager;
  public final Activity activity;
  public final ViewGroup container;
  public final AdCallback callback;
  public final String defaultAdId;
  public final String slotType;
  public final long startTime;

  public BannerLoadListener(AdManager4 adManager, AdCallback callback, String defaultAdId, String slotType, Activity activity, ViewGroup container, long startTime) {
      this.adManager = adManager;
      this.callback = callback;
      this.defaultAdId = defaultAdId;
      this.slotType = slotType;
      this.activity = activity;
      this.container = container;
      this.startTime = startTime;
  }

  /**
   * Runs once per config lookup and either starts one loader or posts a result code. The body is
   * wrapped so that any throwable becomes code 3 plus a reported event instead of leaving the
   * callback.
   */
  @Override
  public final void onResult(String configJson) {
      try {
          if (TextUtils.isEmpty(configJson)) {
              this.adManager.postResult(this.callback, 3);
              return;
          }
          JSONObject config = new JSONObject(configJson);
          // Keys are decoded at call time. optInt and optString give 0 or an empty string for a
          // missing key, so a config without the enabled flag counts as disabled below.
          int enabled = config.optInt(xorDecode(new byte[]{}, new byte[]{}));
          int retryCount = config.optInt(xorDecode(new byte[]{}, new byte[]{}));
          String skipConfig = config.optString(xorDecode(new byte[]{}, new byte[]{}));
          AdManager4.setRetryCount(this.adManager, retryCount);
          String adsConfig = config.optString(xorDecode(new byte[]{}, new byte[]{}));
          String overrideConfig = config.optString(xorDecode(new byte[]{}, new byte[]{}));
          // fallbackConfig is the default ad id when there is no override, and the config's own
          // ads string when there is one. Example: override "B" with ads "A" makes adsConfig "B"
          // and fallback "A". No override with ads "A" makes adsConfig "A" and fallback
          // defaultAdId.
          String fallbackConfig = TextUtils.isEmpty(overrideConfig) ? this.defaultAdId : adsConfig;
          if (!TextUtils.isEmpty(overrideConfig)) adsConfig = overrideConfig;
          if (TextUtils.isEmpty(adsConfig)) adsConfig = this.defaultAdId;
          AdCache cache = this.adManager.primaryCache;
          // For one decoded slot type, the primary cache is reused only when its lastConfig equals
          // the new config string. Otherwise the secondary cache is parsed, which leaves the
          // primary's state untouched.
          if (xorDecode(new byte[]{}, new byte[]{}).equals(this.slotType)) {
              boolean samePrimaryConfig = !TextUtils.isEmpty(adsConfig) && adsConfig.equals(this.adManager.primaryCache.lastConfig);
              cache = samePrimaryConfig ? this.adManager.primaryCache : this.adManager.secondaryCache;
          }
          if (!TextUtils.isEmpty(adsConfig)) {
              cache.parseConfig(adsConfig, this.slotType);
          } else if (xorDecode(new byte[]{}, new byte[]{}).equals(this.slotType)) {
              cache = this.adManager.primaryCache;
          }
          // When ads are not allowed, types 2, 3, 6, 8, 5, 4 and 12 are removed. If nothing active
          // is left, the fallback config is parsed into the same cache and is not filtered again.
          if (!this.adManager.isAdAllowed()) {
              cache.removeTypes(2, 3, 6, 8, 5, 4, 12);
              if (cache.getActiveItems().size() <= 0) {
                  cache.parseConfig(fallbackConfig, this.slotType);
              }
          }
          AdInfo nextAd = cache.nextItem();
          // A disabled config also destroys ads of every type (-1) and skips the event report. An
          // enabled config with no next item reports an event with code 3 instead.
          if (enabled == 0 || nextAd == null) {
              this.adManager.postResult(this.callback, 3);
              if (enabled != 0) {
                  this.adManager.reportEvent(this.activity, "", "", "", this.slotType, skipConfig, 3, xorDecode(new byte[]{}, new byte[]{}));
              }
              if (enabled == 0) {
                  this.adManager.destroyAdsByType(-1);
                  return;
              }
              return;
          }
          String currentConfig = cache.lastConfig;
          int adType = nextAd.type;
          // Types 1, 0 and 7 load without consulting isAdAllowed; only the remaining types are
          // gated by it.
          if (adType == 1) {
              this.adManager.loadAdForType1(this.activity, nextAd.adId, currentConfig, this.container, this.callback, skipConfig, nextAd.clickCount, nextAd.closeCount, this.startTime, this.slotType);
          } else if (adType == 0) {
              this.adManager.loadAdForType0(this.activity, nextAd.adId, currentConfig, this.container, this.callback, skipConfig, nextAd.closeCount);
          } else if (adType == 7) {
              this.adManager.loadAdForType7(nextAd.closeCount, this.startTime, this.activity, this.container, this.callback, nextAd.adId, currentConfig, skipConfig, this.slotType);
          } else {
              if (!this.adManager.isAdAllowed()) {
                  this.adManager.postResult(this.callback, 3);
                  return;
              }
              if (adType == 3) {
                  // Past the check above, the choice rests on clickCount: a value of -1 sends a
                  // type 3 entry to the type 6 loader, and any other value sends it to the type 3
                  // loader.
                  if (!this.adManager.isAdAllowed() || nextAd.clickCount != -1) {
                      this.adManager.loadAdForType3(this.activity, nextAd.adId, currentConfig, this.callback, skipConfig, nextAd.closeCount, this.startTime, this.slotType);
                  } else {
                      this.adManager.loadAdForType6(this.activity, nextAd.adId, currentConfig, this.callback, skipConfig, nextAd.closeCount, this.startTime, this.slotType);
                  }
              } else {
                  if (adType == 2) {
                      this.adManager.loadAdForType2(nextAd.closeCount, this.startTime, this.activity, this.callback, nextAd.adId, currentConfig, skipConfig, this.slotType, false);
                      return;
                  }
                  if (adType == 6) {
                      this.adManager.loadAdForType6(this.activity, nextAd.adId, currentConfig, this.callback, skipConfig, nextAd.closeCount, this.startTime, this.slotType);
                      return;
                  }
                  if (adType == 8) {
                      // The type 8 loader receives null in place of the container.
                      this.adManager.loadAdForType8(nextAd.closeCount, this.startTime, this.activity, null, this.callback, nextAd.adId, currentConfig, skipConfig, this.slotType);
                  } else if (adType == 5) {
                      this.adManager.loadAdForType5(nextAd.closeCount, this.startTime, this.activity, this.callback, nextAd.adId, currentConfig, skipConfig, this.slotType, false);
                  } else {
                      if (adType == 12) {
                          // Type 12 posts code 15 and then code 3 to the same callback, in that
                          // order.
                          this.adManager.postResult(this.callback, 15);
                          this.adManager.postResult(this.callback, 3);
                          return;
                      }
                      if (adType != 4) {
                          this.adManager.postResult(this.callback, 3);
                          return;
                      } else {
                          this.adManager.loadAdForType4(nextAd.closeCount, this.startTime, this.activity, this.callback, nextAd.adId, currentConfig, skipConfig, this.slotType, false);
                      }
                  }
              }
          }
      } catch (Throwable e) {
          this.adManager.postResult(this.callback, 3);
          // In debug mode the reported error is the stack trace, or the raw config text when JSON
          // parsing failed. Otherwise it is empty.
          String error = this.adManager.debugMode ? AppUtils.getStackTraceString(e) : "";
          if (this.adManager.debugMode && e instanceof JSONException) error = configJson;
          this.adManager.reportEvent(this.activity, "", "", "", this.slotType, "", 3, error);
      }
  }
}
