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

    public final AdManager4 adManager;
    public final AdCallback callback;
    public final Activity activity;
    public final String adType;
    public final String defaultId;
    public final long requestTime;

    public AdLoadConfigListener(AdManager4 adManager, AdCallback callback, Activity activity, String adType, String defaultId, long requestTime) {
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
                adManager.postResult(callback, 3);
                String errorMsg = AdUtils.decode(new byte[]{}, new byte[]{}) + result;
                adManager.reportEvent(activity, "", "", "", adType, "", 3, errorMsg);
                return;
            }

            // 2. 解析JSON配置
            JSONObject json = new JSONObject(result);
            int appActivatedStatus = json.optInt(AdUtils.decode(new byte[]{}, new byte[]{}));
            int retryCount = json.optInt(AdUtils.decode(new byte[]{}, new byte[]{}));
            String adsConfig = json.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            String extraConfig = json.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            String adId = json.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            // 返回值未使用
            TextUtils.isEmpty(adId);
            String overrideConfig = json.optString(AdUtils.decode(new byte[]{}, new byte[]{}));

            // 3. 确定配置ID逻辑
            String fallbackConfig = TextUtils.isEmpty(overrideConfig) ? defaultId : adsConfig;
            String config = TextUtils.isEmpty(overrideConfig) ? adsConfig : overrideConfig;
            String finalConfig = TextUtils.isEmpty(config) ? defaultId : config;

            // 4. 更新状态
            AdManager4.setRetryCount(adManager, retryCount);

            // 5. 选择缓存实例
            AdCache cacheInstance = adManager.adCache;
            if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.primaryCache;
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.secondaryCache;
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.tertiaryCache;
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.quaternaryCache;
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.extraCache;
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance = adManager.fallbackCache;
            }

            // 6. 优先级条件处理
            boolean priorityCondition = AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)
                    || AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType);
            if (priorityCondition && !TextUtils.isEmpty(finalConfig) && finalConfig.equals(adManager.adCache.lastConfig)) {
                cacheInstance = adManager.adCache;
            }

            // 7. 缓存配置解析
            if (!TextUtils.isEmpty(finalConfig)) {
                cacheInstance.parseConfig(finalConfig, adType);
                if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                    if (TextUtils.isEmpty(adManager.adCache.lastConfig)) {
                        adManager.adCache.parseConfig(finalConfig, "");
                    }
                } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)
                        && TextUtils.isEmpty(adManager.adCache.lastConfig)) {
                    adManager.extraCache.parseConfig(finalConfig, "");
                }
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                if (TextUtils.isEmpty(cacheInstance.lastConfig)) {
                    cacheInstance = adManager.adCache;
                }
                if (TextUtils.isEmpty(cacheInstance.lastConfig)) {
                    if (RequestThrottle.tryAcquire(AdUtils.decode(new byte[]{}, new byte[]{}), 60000L)) {
                        adManager.loadRewardAd(activity, callback, defaultId, requestTime);
                        return;
                    }
                    adManager.postResult(callback, 3);
                    return;
                }
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                if (TextUtils.isEmpty(cacheInstance.lastConfig)) {
                    cacheInstance = adManager.adCache;
                }
            } else if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)
                    && AdManager4.rollPercent(adManager.rollCounter)) {
                cacheInstance = adManager.adCache;
            }

            // 8. 用户权限检查
            if (!adManager.isAdAllowed()) {
                cacheInstance.removeTypes(4);
                if (cacheInstance.getActiveItems().size() <= 0) {
                    cacheInstance.parseConfig(fallbackConfig, adType);
                }
            }

            if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                cacheInstance.removeTypes(5);
                cacheInstance.removeTypes(4);
            }

            // 10. 获取下一个广告
            AdInfo adInfo = cacheInstance.nextItem();
            if (appActivatedStatus == 0 || adInfo == null) {
                adManager.postResult(callback, 3);
                if (appActivatedStatus != 0) {
                    adManager.reportEvent(activity, "", "", "", adType, extraConfig, 3,
                            AdUtils.decode(new byte[]{}, new byte[]{}));
                }
                return;
            }

            // 11. 广告加载逻辑
            boolean isForeground = ActivityTracker.getInstance().foreground;
            boolean isRecycleExpress = false;
            if (AdUtils.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                if (adManager.checkFrequency(2, adManager.frequencyKey, true)
                        || adManager.checkFrequency(5, adManager.frequencyKey, true)) {
                    isRecycleExpress = true;
                }
            }
            String currentConfig = cacheInstance.lastConfig;
            if (adInfo.type == 3) {
                if (adManager.isAdAllowed() && adInfo.clickCount == -1) {
                    adManager.loadAdForType6(activity, adInfo.adId, currentConfig, callback, extraConfig,
                            adInfo.closeCount, requestTime, adType);
                } else {
                    adManager.loadAdForType3(activity, adInfo.adId, currentConfig, callback, extraConfig,
                            adInfo.closeCount, requestTime, adType);
                }
            } else if (adInfo.type == 2) {
                adManager.loadAdForType2(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                        currentConfig, extraConfig, adType, isRecycleExpress);
            } else if (adInfo.type == 6) {
                adManager.loadAdForType6(activity, adInfo.adId, currentConfig, callback, extraConfig,
                        adInfo.closeCount, requestTime, adType);
            } else if (adManager.isAdAllowed() && adInfo.showCount > 1 && adInfo.type == 8) {
                // 12. 模板广告处理
                try {
                    AdManager4.removeFromParent(adManager.topLayer);
                    AdManager4.removeFromParent(adManager.bottomLayer);
                    for (MMTemplateAd ad : adManager.templateAds) {
                        ad.destroy();
                    }
                    adManager.templateAds.clear();
                } catch (Throwable e) {
                    // 忽略异常
                }
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout overlayLayout = new FrameLayout(activity);
                rootView.addView(overlayLayout);
                adManager.topLayer = overlayLayout;
                FrameLayout secondaryLayout = new FrameLayout(activity);
                rootView.addView(secondaryLayout, 0);
                adManager.bottomLayer = secondaryLayout;
                ViewGroup overlayView = AdContainerHolder.getInstance().showOverlay(activity, Gravity.BOTTOM, overlayLayout);
                ViewGroup parentLayout = (!adManager.isAdAllowed() || isForeground) ? overlayLayout : overlayView;
                ViewGroup secondaryParentLayout = (!adManager.isAdAllowed() || isForeground) ? secondaryLayout : overlayView;
                for (int i = 0; i < adInfo.showCount; i++) {
                    adManager.loadTemplateAd(activity, parentLayout, secondaryParentLayout, i, adInfo.adId,
                            currentConfig, callback, extraConfig, adInfo, requestTime, adType);
                }
            } else if (adInfo.type == 8) {
                adManager.loadAdForType8(adInfo.closeCount, requestTime, activity, null, callback, adInfo.adId,
                        currentConfig, extraConfig, adType);
            } else if (adInfo.type == 5) {
                adManager.loadAdForType5(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                        currentConfig, extraConfig, adType, isRecycleExpress);
            } else if (adManager.isAdAllowed()) {
                if (adInfo.type == 4) {
                    adManager.loadAdForType4(adInfo.closeCount, requestTime, activity, callback, adInfo.adId,
                            currentConfig, extraConfig, adType, isRecycleExpress);
                } else if (adInfo.type == 10) {
                    adManager.loadSplash(adInfo.closeCount, activity, callback, adInfo.adId, extraConfig);
                } else {
                    adManager.postResult(callback, 3);
                }
            } else {
                adManager.postResult(callback, 3);
            }
        } catch (Throwable throwable) {
            adManager.postResult(callback, 3);
            String message = "";
            if (adManager.debugMode) {
                message = AppUtils.getStackTraceString(throwable);
                if (throwable instanceof JSONException) {
                    message = result;
                }
            }
            adManager.reportEvent(activity, "", "", "", adType, "", 3, message);
        }
    }
}
