package com.tordalin.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载监听器
 * 实现配置请求结果回调，负责解析广告配置并分发具体广告加载逻辑
 */
public final class AdLoadConfigListener implements Gs.ConfigCallback {

    public final AdLoader3 adManager;
    public final AdCallback callback;
    public final Activity activity;
    public final String adType;
    public final String defaultId;
    public final long requestTime;

    public AdLoadConfigListener(AdLoader3 adManager, AdCallback callback, Activity activity, String adType, String defaultId, long requestTime) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
        this.adType = adType;
        this.defaultId = defaultId;
        this.requestTime = requestTime;
    }

    @Override
    public final void onResult(String result) {
        try {
            // 1. 空结果处理
            if (TextUtils.isEmpty(result)) {
                AdLoader3.onLoadFailed(adManager, callback);
                String errorMsg = AdUtils.decodeBytes(new byte[]{}, new byte[]{}) + result;
                adManager.reportError(activity, "", adType, "", 3, errorMsg);
                return;
            }

            // 2. 解析JSON配置
            JSONObject json = new JSONObject(result);
            int appActivatedStatus = json.optInt(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
            int statusCode = json.optInt(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
            String defaultConfig = json.optString(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
            String extraConfig = json.optString(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
            String adId = json.optString(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
            // 返回值未使用
            TextUtils.isEmpty(adId);
            String overrideConfig = json.optString(AdUtils.decodeBytes(new byte[]{}, new byte[]{}));

            // 3. 确定配置ID逻辑
            String configIdCache = TextUtils.isEmpty(overrideConfig) ? defaultId : defaultConfig;
            String configIdApi = TextUtils.isEmpty(overrideConfig) ? defaultConfig : overrideConfig;
            String finalConfigId = TextUtils.isEmpty(configIdApi) ? defaultId : configIdApi;

            // 4. 更新状态
            AdLoader3.setStatus(adManager, statusCode);

            // 5. 选择缓存实例
            AdCache cacheInstance = AdLoader3.getDefaultCache(adManager);
            if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = AdLoader3.getPrimaryCache(adManager);
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = AdLoader3.getSecondaryCache(adManager);
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = AdLoader3.getTertiaryCache(adManager);
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = AdLoader3.getCacheFour(adManager);
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.extraCache;
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = AdLoader3.getFallbackCache(adManager);
            }

            // 6. 优先级条件处理
            boolean priorityCondition = AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)
                    || AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType);
            if (priorityCondition && !TextUtils.isEmpty(finalConfigId) && finalConfigId.equals(AdLoader3.getDefaultCache(adManager).getLastConfig())) {
                cacheInstance = AdLoader3.getDefaultCache(adManager);
            }

            // 7. 缓存配置解析
            if (!TextUtils.isEmpty(finalConfigId)) {
                cacheInstance.parseConfig(finalConfigId, adType);
                if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                    if (TextUtils.isEmpty(AdLoader3.getDefaultCache(adManager).getLastConfig())) {
                        AdLoader3.getDefaultCache(adManager).parseConfig(finalConfigId, "");
                    }
                } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)
                        && TextUtils.isEmpty(AdLoader3.getDefaultCache(adManager).getLastConfig())) {
                    adManager.extraCache.parseConfig(finalConfigId, "");
                }
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                if (TextUtils.isEmpty(cacheInstance.getLastConfig())) {
                    cacheInstance = AdLoader3.getDefaultCache(adManager);
                }
                if (TextUtils.isEmpty(cacheInstance.getLastConfig())) {
                    if (TimeChecker.tryAcquire(AdUtils.decodeBytes(new byte[]{}, new byte[]{}), 60000L)) {
                        adManager.loadRewardAd(activity, callback, defaultId, requestTime);
                        return;
                    }
                    return;
                }
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                if (TextUtils.isEmpty(cacheInstance.getLastConfig())) {
                    cacheInstance = AdLoader3.getDefaultCache(adManager);
                }
            } else if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)
                    && AdLoader3.rollPercent(adManager.rollCounter)) {
                cacheInstance = AdLoader3.getDefaultCache(adManager);
            }

            // 8. 用户权限检查
            if (!adManager.isAdAllowed()) {
                cacheInstance.removeTypes(4);
                if (cacheInstance.getActiveItems().size() <= 0) {
                    cacheInstance.parseConfig(configIdCache, adType);
                }
            }

            if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance.removeTypes(5);
                cacheInstance.removeTypes(4);
            }

            // 10. 获取下一个广告
            AdInfo adInfo = cacheInstance.nextItem();
            if (appActivatedStatus == 0 || adInfo == null) {
                AdLoader3.onLoadFailed(adManager, callback);
                if (appActivatedStatus != 0) {
                    adManager.reportError(activity, "", adType, extraConfig, 3,
                            AdUtils.decodeBytes(new byte[]{}, new byte[]{}));
                }
                return;
            }

            // 11. 广告加载逻辑
            int defaultFlag = CommonUtils.DEFAULT_FLAG;
            boolean isForeground = ActivityTracker.getInstance().isForeground;
            boolean isRecycleExpress = false;
            if (AdUtils.decodeBytes(new byte[]{}, new byte[]{}).equals(adType)) {
                if (adManager.checkFrequency(2, adManager.strict, true)
                        || adManager.checkFrequency(5, adManager.strict, true)) {
                    isRecycleExpress = true;
                }
            }
            String currentConfig = cacheInstance.getLastConfig();
            if (adInfo.type == 3) {
                if (adManager.isAdAllowed() && adInfo.clickCount == -1) {
                    adManager.showFullScreen(activity, adInfo.adId, currentConfig, callback, extraConfig,
                            adInfo.closeCount, requestTime, adType);
                } else {
                    adManager.showInterstitial(activity, adInfo.adId, currentConfig, callback, extraConfig,
                            adInfo.closeCount, requestTime, adType);
                }
            } else if (adInfo.type == 2) {
                adManager.showBanner(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                        currentConfig, extraConfig, adType, isRecycleExpress);
            } else if (adInfo.type == 6) {
                adManager.showFullScreen(activity, adInfo.adId, currentConfig, callback, extraConfig,
                        adInfo.closeCount, requestTime, adType);
            } else if (adManager.isAdAllowed() && adInfo.showCount > 1 && adInfo.type == 8) {
                // 12. 模板广告处理
                try {
                    AdLoader3.removeFromParent(adManager.overlayLayout);
                    AdLoader3.removeFromParent(adManager.secondaryLayout);
                    for (Object ad : adManager.mmAds) {
                        ((MMTemplateAd) ad).destroy();
                    }
                    adManager.mmAds.clear();
                } catch (Throwable e) {
                    // 忽略异常
                }
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout overlayLayout = new FrameLayout(activity);
                rootView.addView(overlayLayout);
                adManager.overlayLayout = overlayLayout;
                FrameLayout secondaryLayout = new FrameLayout(activity);
                rootView.addView(secondaryLayout, 0);
                adManager.secondaryLayout = secondaryLayout;
                ViewGroup overlayView = AdContainerHolder.getInstance().showOverlay(activity, Gravity.BOTTOM, overlayLayout);
                ViewGroup parentLayout = (!adManager.isAdAllowed() || isForeground) ? overlayLayout : overlayView;
                ViewGroup secondaryParentLayout = (!adManager.isAdAllowed() || isForeground) ? secondaryLayout : overlayView;
                for (int i = 0; i < adInfo.showCount; i++) {
                    adManager.loadTemplate(activity, parentLayout, secondaryParentLayout, i, adInfo.adId,
                            currentConfig, callback, extraConfig, adInfo, requestTime, adType);
                }
            } else if (adInfo.type == 8) {
                adManager.loadFeed(adInfo.closeCount, requestTime, activity, null, callback, adInfo.adId,
                        currentConfig, extraConfig, adType);
            } else if (adInfo.type == 5) {
                adManager.loadBanner(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                        currentConfig, extraConfig, adType, isRecycleExpress);
            } else if (adManager.isAdAllowed()) {
                if (adInfo.type == 4) {
                    adManager.loadExpress(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                            currentConfig, extraConfig, adType, isRecycleExpress);
                } else if (adInfo.type == 10) {
                    adManager.loadSplash(adInfo.closeCount, activity, callback, adInfo.adId, extraConfig);
                } else {
                    AdLoader3.onLoadFailed(adManager, callback);
                }
            } else {
                AdLoader3.onLoadFailed(adManager, callback);
            }
        } catch (Throwable throwable) {
            AdLoader3.onLoadFailed(adManager, callback);
            String exMsg = "";
            if (adManager.isDebugMode()) {
                exMsg = CommonUtils.getStackTraceString(throwable);
                if (throwable instanceof JSONException) {
                    exMsg = result;
                }
            }
            adManager.reportError(activity, "", adType, "", 3, exMsg);
        }
    }
}
