package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FeedLoadTask implements Runnable {
    public final int type;
    public final AdSession request;

    /**
     * @param n 0 records a load timeout, any other value delivers a cached feed ad or the last error
     */
    public FeedLoadTask(AdSession request, int n) {
        this.type = n;
        if (n != 1) {
            this.request = request;
            return;
        }
        this.request = request;
    }

    @Override
    public final void run() {
        int n = this.type;
        if (n == 0) {
            AdSession adSession = this.request;
            adSession.destroyed = true;
            MMAdError mMAdError = new MMAdError(0);
            mMAdError.errorMessage = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + adSession.loadState
                    + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + adSession.showCount;
            adSession.lastError = mMAdError;
            int count = ++adSession.showCount;
            int n2 = adSession.loadState;
            if (count == n2 || n2 == 0 || adSession.destroyed) {
                adSession.mainHandler.post(new FeedLoadTask(adSession, 1));
            }
        } else {
            AdSession adSession = this.request;
            synchronized (AdSession.class) {
                if (!adSession.loading) {
                    adSession.loading = true;
                    adSession.mainHandler.removeCallbacks(adSession.timeoutTask);
                    if (adSession.ownerRef != null) {
                        deliver: {
                            if (((LinkedHashMap) adSession.host.feedAdCache).size() > 0) {
                                String string2 = "";
                                String string3 = AdManager4.TAG;
                                if (AdConstantsHolder.constants.isEnabledForType(adSession.retryCount)) {
                                    int flag = AppUtils.DEFAULT_FLAG;
                                    if (ActivityTracker.getInstance().foreground) {
                                        ArrayList arrayList = new ArrayList<>(
                                                ((LinkedHashMap) adSession.host.feedAdCache).entrySet());
                                        Collections.sort(arrayList, new WeightComparator(5));
                                        int size = arrayList.size();
                                        int i = 0;
                                        label:
                                        while (i < size) {
                                            Object item = arrayList.get(i);
                                            i++;
                                            Map.Entry entry = (Map.Entry) item;
                                            if (entry == null) {
                                                continue;
                                            }
                                            String key = (String) entry.getKey();
                                            // only slots listed as pending are considered
                                            if (adSession.pending.size() > 0) {
                                                ArrayList pending = adSession.pending;
                                                int pendingSize = pending.size();
                                                int j = 0;
                                                AdInfo adCacheKey;
                                                do {
                                                    if (j >= pendingSize) {
                                                        continue label;
                                                    }
                                                    Object pendingItem = pending.get(j);
                                                    j++;
                                                    adCacheKey = (AdInfo) pendingItem;
                                                } while (adCacheKey == null || !Objects.equals(key, adCacheKey.adId));
                                            }
                                            if (((LinkedHashMap) adSession.host.feedAdCache).containsKey(key)) {
                                                List ads = (List) ((LinkedHashMap) adSession.host.feedAdCache).get(key);
                                                AdManager4 adManager4 = AdConstantsHolder.constants;
                                                if (adManager4.appContext == null) {
                                                    adManager4.appContext = AdUtils.getStaticContext();
                                                }
                                                Context context = adManager4.appContext;
                                                if (ads != null && ads.size() > 0) {
                                                    for (MMFeedAd ad : (List<MMFeedAd>) ads) {
                                                        Object info = MediationBridge.getFeedAdInfo(ad);
                                                        if (info != null) {
                                                            String appName = MediationBridge.toStringSafely(info);
                                                            String packageName = MediationBridge.toSafeString(info);
                                                            int adType = MediationBridge.toSafeInt(info);
                                                            boolean inPending = AppUtils.isPackageInstalled(context, packageName);
                                                            if (!AdConstantsHolder.constants.isFiltered(context,
                                                                    adSession.retryCount, key, appName, packageName,
                                                                    AdUtils.parseLongSafe(ad.getWeight()), adType, inPending)) {
                                                                string2 = key;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (!TextUtils.isEmpty(string2)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                List list = null;
                                if (TextUtils.isEmpty(string2)
                                        || !((LinkedHashMap) adSession.host.feedAdCache).containsKey(string2)) {
                                    // fall back to the first pending slot that still has cached ads
                                    ArrayList pending = adSession.pending;
                                    int size = pending.size();
                                    int i = 0;
                                    while (i < size) {
                                        Object item = pending.get(i);
                                        i++;
                                        AdInfo adCacheKey = (AdInfo) item;
                                        if (((LinkedHashMap) adSession.host.feedAdCache).containsKey(adCacheKey.adId)) {
                                            list = (List) ((LinkedHashMap) adSession.host.feedAdCache)
                                                    .remove(adCacheKey.adId);
                                            if (list != null && list.size() > 0) {
                                                string2 = adCacheKey.adId;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    list = (List) ((LinkedHashMap) adSession.host.feedAdCache).remove(string2);
                                }
                                if (list != null && list.size() > 0) {
                                    if (adSession.ownerRef != null) {
                                        ArrayList<MMFeedAd> arrayList = new ArrayList<>();
                                        arrayList.add((MMFeedAd) list.remove(0));
                                        AdCallbackBase callback = adSession.ownerRef;
                                        callback.codeId = string2;
                                        callback.onFeedAdLoaded(arrayList);
                                    }
                                    // put the remaining ads back into the cache
                                    if (list.size() > 0) {
                                        ((LinkedHashMap) adSession.host.feedAdCache).put(string2, list);
                                    }
                                    break deliver;
                                }
                            }
                            MMAdFeed.FeedAdListener feedAdListener = adSession.ownerRef;
                            if (feedAdListener != null) {
                                MMAdError lastError = adSession.lastError;
                                feedAdListener.onFeedAdLoadError(lastError == null ? new MMAdError(0) : lastError);
                            }
                        }
                    }
                }
            }
        }
    }
}
