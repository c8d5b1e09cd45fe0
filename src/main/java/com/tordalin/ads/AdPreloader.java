/*
 * Waits for a batch of ad loads of one kind, then sends the listener either one ad from the
 * matching per-id cache in the shared loader or an error. The constructor posts a timeout task on
 * a main-thread handler. Each failure report through onLoadFailed raises a counter and calls
 * deliverAd once the batch has reported. deliverAd picks the cache by type, and every branch
 * checks and sets the finished flag under lock, so the delivery body runs at most once per
 * instance. The allow list, listener, counts and flushOnLast are read when delivery runs, so they
 * need to be in place before the last report or the timeout.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Hands a cached ad to the listener once the expected loads have reported or the timeout task fires.
 */
public final class AdPreloader extends AdLoadTask {

    /**
     * 0: reward video, 1: native express, 2: full-screen video, 3: splash, anything else: banner
     */
    public final int type;
    /**
     * Shared loader whose per-type maps, keyed by ad id and holding lists of loaded ads, each give
     * up one ad per delivery; every use casts a map to HashMap.
     */
    public final AdLoader2 cache;
    /**
     * When true, the first failure report triggers delivery no matter how many loads are still
     * expected.
     */
    public boolean flushOnLast = false;
    /**
     * Bound to the main looper, so the posted timeout task runs on the main thread.
     */
    public final Handler handler;
    /**
     * Number of load reports to wait for; zero makes any single report trigger delivery.
     */
    public int expectedCount;
    /**
     * Raised only in onLoadFailed and compared with expectedCount for equality, so the count
     * itself triggers delivery only when it reaches that value exactly.
     */
    public int loadedCount;
    /**
     * Guards the finished check and the draining of the cache maps, so delivery from the timeout
     * and from a report cannot interleave.
     */
    public final Object lock;
    /**
     * Set on the first entry into a delivery branch, before any ad or error is sent, so later
     * calls from the timeout or from further reports return at once.
     */
    public boolean finished;
    /**
     * Empty means any cache key may be served; otherwise only keys equal to the adId of some
     * non-null entry are served, and null entries are skipped.
     */
    public final ArrayList<AdInfo> allowList;
    /**
     * Cast per type to the matching callback class; if it is null when delivery runs, the cached
     * ads are left untouched and nothing is reported, though finished is still set.
     */
    public Object listener;
    /**
     * Held as Object and cast back to AdTimeoutRunnable both for posting and for removeCallbacks,
     * which must get the same instance to cancel it.
     */
    public final Object timeoutTask;

    /**
     * Both counts start at zero, so unless expectedCount is raised the first failure report
     * delivers at once.
     */
    public AdPreloader(AdLoader2 cache, int type) {
        this.type = type;
        this.cache = cache;
        this.handler = new Handler(Looper.getMainLooper());
        this.expectedCount = this.loadedCount = 0;
        this.lock = new Object();
        this.finished = false;
        this.allowList = new ArrayList<>();
        // Picks an AdTimeoutRunnable constructor by type; the typed null arguments only select the
        // overload. Type 0 and any unlisted type take the default branch.
        switch (type) {
            case 1:
                timeoutTask = new AdTimeoutRunnable(this, (AdCallbackBase) null);
                break;
            case 2:
                timeoutTask = new AdTimeoutRunnable(this);
                break;
            case 3:
                timeoutTask = new AdTimeoutRunnable(this, (SplashTimeoutTag) null);
                break;
            case 4:
                timeoutTask = new AdTimeoutRunnable(this, (BannerTimeoutTag) null);
                break;
            default:
                timeoutTask = new AdTimeoutRunnable(this, null, null);
        }
        // The delay comes from the splash timeout setting for every type and is raised to at least
        // 100 ms; a configured 30 becomes 100, while 3000 stays 3000.
        int timeout = AdRequestHelper.getInstance().splashTimeout;
        if (timeout < 100) {
            timeout = 100;
        }
        // Posted at once, so the countdown starts at construction rather than when the loads
        // begin.
        handler.postDelayed((AdTimeoutRunnable) timeoutTask, timeout);
    }

    /**
     * Banner delivery, which deliverAd uses for any type outside 0 to 3: it serves one ad from
     * bannerCache, or else the stored error, following the same steps as the other branches.
     */
    private final void onTimeout() {
        synchronized (lock) {
            if (finished) return;
            finished = true;
            // Removing the pending timeout keeps it from firing again after this delivery.
            handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
            if (listener == null) {
                return;
            }
            if (((HashMap) cache.bannerCache).size() > 0) {
                // Keys are copied into a separate list because entries are removed from the map
                // inside the loop; iterating the key set directly would throw
                // ConcurrentModificationException on the next step after a removal.
                List<String> cacheKeys = new ArrayList<>();
                cacheKeys.addAll(((HashMap) cache.bannerCache).keySet());
                for (String key : cacheKeys) {
                    boolean isAllowed = false;
                    // a non-empty list limits delivery to the ad ids it holds
                    if (allowList.size() > 0) {
                        for (AdInfo allowItem : allowList) {
                            if (allowItem != null) {
                                if (Objects.equals(key, allowItem.adId)) {
                                    isAllowed = true;
                                    break;
                                }
                            }
                        }
                        if (!isAllowed) {
                            continue;
                        }
                    }
                    // The first allowed key with an ad wins, in HashMap iteration order, which is
                    // not fixed; a key whose list is null or empty is dropped from the map and the
                    // scan moves on.
                    if (((HashMap) cache.bannerCache).containsKey(key)) {
                        List ads = (List) ((HashMap) cache.bannerCache).get(key);
                        if (ads != null && ads.size() > 0) {
                            List<TTNativeExpressAd> nativeExpressAdList = new ArrayList<>();
                            // remove(0) takes the front ad out of the list so it is handed out
                            // only once; it is wrapped in a one-element list because the callback
                            // takes a list.
                            nativeExpressAdList.add((TTNativeExpressAd) ads.remove(0));
                            AdCallbackBase receiver = (AdCallbackBase) listener;
                            if (receiver != null) {
                                // codeId is set before the callback so the receiver can tell which
                                // ad id the ad came from.
                                receiver.codeId = key;
                                receiver.onNativeExpressAdLoad(nativeExpressAdList);
                            }
                            // An emptied list is removed, so the map keeps only ids that still
                            // hold ads.
                            if (ads.size() <= 0) {
                                ((HashMap) cache.bannerCache).remove(key);
                            }
                            // One ad per delivery; returning here also skips the error report
                            // below.
                            return;
                        } else {
                            ((HashMap) cache.bannerCache).remove(key);
                        }
                    }
                }
            }
            // Reached when the cache is empty or no allowed key had an ad; reports the errorCode
            // and errorMessage last stored by onLoadFailed.
            TTAdNative.NativeExpressAdListener errorListener = (AdCallbackBase) listener;
            if (errorListener != null) {
                String message;
                // A null or empty stored message is replaced by a built-in text: each of the 18
                // bytes is XORed with keyArray[i % 8], so the 8 key bytes repeat, and the result
                // is read as UTF-8.
                if (TextUtils.isEmpty(errorMessage)) {
                    byte[] textArray = new byte[]{-36, -32, 92, -11, -59, -96, -111, -84, -94, -80, 78, -77, -73, -81, -56, -63, -91, -36};
                    byte[] keyArray = new byte[]{52, 86, -39, 19, 82, 22, 119, 36};
                    for (int i = 0; i < 18; i++) {
                        byte byte1 = textArray[i];
                        byte byte2 = keyArray[i % 8];
                        textArray[i] = (byte) (byte1 ^ byte2);
                    }
                    message = new String(textArray, StandardCharsets.UTF_8);
                } else {
                    message = errorMessage;
                }
                errorListener.onError(errorCode, message);
            }
        }
    }

    /**
     * Dispatches by type to one cache and callback: 3 splash, 2 full-screen, 0 reward, 1 native
     * express, and any other value to the banner path in onTimeout.
     */
    public final void deliverAd() {
        switch (type) {
            case 3: {
                synchronized (lock) {
                    if (finished) return;
                    finished = true;
                    handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                    if (listener == null) {
                        return;
                    } else if (((HashMap) cache.splashCache).size() > 0) {
                        List<String> cacheKeys = new ArrayList<>();
                        cacheKeys.addAll(((HashMap) cache.splashCache).keySet());
                        for (String key : cacheKeys) {
                            boolean isAllowed = false;
                            if (allowList.size() > 0) {
                                for (AdInfo allowItem : allowList) {
                                    if (allowItem != null) {
                                        if (Objects.equals(key, allowItem.adId)) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAllowed) {
                                    continue;
                                }
                            }
                            if (((HashMap) cache.splashCache).containsKey(key)) {
                                List ads = (List) ((HashMap) cache.splashCache).get(key);
                                if (ads != null && ads.size() > 0) {
                                    // The listener is cast to the splash callback class here, so
                                    // for type 3 it must be a SplashListener2 or the cast throws.
                                    SplashListener2 receiver = (SplashListener2) listener;
                                    if (receiver != null) {
                                        receiver.codeId = key;
                                        receiver.onSplashRenderSuccess((CSJSplashAd) ads.remove(0));
                                    }
                                    if (ads.size() <= 0) {
                                        ((HashMap) cache.splashCache).remove(key);
                                    }
                                    return;
                                } else {
                                    ((HashMap) cache.splashCache).remove(key);
                                }
                            }
                        }
                    }
                    // The splash failure callback gets an adapter built from this task instead of
                    // a code and a message.
                    SplashListener2 errorListener = (SplashListener2) listener;
                    if (errorListener != null) {
                        errorListener.onSplashLoadFail(new CsjErrorAdapter(this));
                    }
                }
                break;
            }
            case 2: {
                synchronized (lock) {
                    if (finished) return;
                    finished = true;
                    handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                    if (listener == null) {
                        return;
                    } else if (((HashMap) cache.fullscreenCache).size() > 0) {
                        List<String> cacheKeys = new ArrayList<>();
                        cacheKeys.addAll(((HashMap) cache.fullscreenCache).keySet());
                        for (String key : cacheKeys) {
                            boolean isAllowed = false;
                            if (allowList.size() > 0) {
                                for (AdInfo allowItem : allowList) {
                                    if (allowItem != null) {
                                        if (Objects.equals(key, allowItem.adId)) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAllowed) {
                                    continue;
                                }
                            }
                            if (((HashMap) cache.fullscreenCache).containsKey(key)) {
                                List ads = (List) ((HashMap) cache.fullscreenCache).get(key);
                                if (ads != null && ads.size() > 0) {
                                    AdCallbackBase receiver = (AdCallbackBase) listener;
                                    if (receiver != null) {
                                        receiver.codeId = key;
                                        receiver.onFullScreenVideoAdLoad((TTFullScreenVideoAd) ads.remove(0));
                                    }
                                    if (ads.size() <= 0) {
                                        ((HashMap) cache.fullscreenCache).remove(key);
                                    }
                                    return;
                                } else {
                                    ((HashMap) cache.fullscreenCache).remove(key);
                                }
                            }
                        }
                    }
                    // Reached when no allowed key had an ad; reports the last stored code, with a
                    // built-in default text when the stored message is null or empty.
                    TTAdNative.FullScreenVideoAdListener errorListener = (AdCallbackBase) listener;
                    if (errorListener != null) {
                        String message;
                        if (TextUtils.isEmpty(errorMessage)) {
                            // The default text is built the same way as in onTimeout, with its own
                            // 18 bytes XORed with keyArray[i % 8].
                            byte[] textArray = new byte[]{-88, -42, -40, 76, 97, 26, -87, -112, -42, -122, -54, 10, 19, 21, -16, -3, -47, -22};
                            byte[] keyArray = new byte[]{64, 96, 93, -86, -10, -84, 79, 24};
                            for (int i = 0; i < 18; i++) {
                                byte byte1 = textArray[i];
                                byte byte2 = keyArray[i % 8];
                                textArray[i] = (byte) (byte1 ^ byte2);
                            }
                            message = new String(textArray, StandardCharsets.UTF_8);
                        } else {
                            message = errorMessage;
                        }
                        errorListener.onError(errorCode, message);
                    }
                }
                break;
            }
            // Though written before cases 0 and 1, default runs only for types that match no case;
            // no branch falls through, because each ends in break.
            default: {
                onTimeout();
                break;
            }
            case 0: {
                synchronized (lock) {
                    if (finished) return;
                    finished = true;
                    handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                    if (listener == null) {
                        return;
                    } else if (((HashMap) cache.rewardCache).size() > 0) {
                        List<String> cacheKeys = new ArrayList<>();
                        cacheKeys.addAll(((HashMap) cache.rewardCache).keySet());
                        for (String key : cacheKeys) {
                            boolean isAllowed = false;
                            if (allowList.size() > 0) {
                                for (AdInfo allowItem : allowList) {
                                    if (allowItem != null) {
                                        if (Objects.equals(key, allowItem.adId)) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAllowed) {
                                    continue;
                                }
                            }
                            if (((HashMap) cache.rewardCache).containsKey(key)) {
                                List ads = (List) ((HashMap) cache.rewardCache).get(key);
                                if (ads != null && ads.size() > 0) {
                                    RewardVideoListener receiver = (RewardVideoListener) listener;
                                    if (receiver != null) {
                                        receiver.codeId = key;
                                        receiver.onRewardVideoAdLoad((TTRewardVideoAd) ads.remove(0));
                                    }
                                    if (ads.size() <= 0) {
                                        ((HashMap) cache.rewardCache).remove(key);
                                    }
                                    return;
                                } else {
                                    ((HashMap) cache.rewardCache).remove(key);
                                }
                            }
                        }
                    }
                    // Reached when no allowed key had an ad; reports the last stored code and
                    // message, or the built-in text below when the message is null or empty.
                    RewardVideoListener errorListener = (RewardVideoListener) listener;
                    if (errorListener != null) {
                        String message;
                        if (TextUtils.isEmpty(errorMessage)) {
                            byte[] textArray = new byte[]{87, -103, -2, -9, 4, 42, -77, 77, 41, -55, -20, -79, 118, 37, -22, 32, 46, -91};
                            byte[] keyArray = new byte[]{-65, 47, 123, 17, -109, -100, 85, -59};
                            for (int i = 0; i < 18; i++) {
                                byte byte1 = textArray[i];
                                byte byte2 = keyArray[i % 8];
                                textArray[i] = (byte) (byte1 ^ byte2);
                            }
                            message = new String(textArray, StandardCharsets.UTF_8);
                        } else {
                            message = errorMessage;
                        }
                        errorListener.onError(errorCode, message);
                    }
                }
                break;
            }
            case 1: {
                synchronized (lock) {
                    if (finished) return;
                    finished = true;
                    handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                    if (listener == null) {
                        return;
                    } else if (((HashMap) cache.nativeCache).size() > 0) {
                        List<String> cacheKeys = new ArrayList<>();
                        cacheKeys.addAll(((HashMap) cache.nativeCache).keySet());
                        for (String key : cacheKeys) {
                            boolean isAllowed = false;
                            if (allowList.size() > 0) {
                                for (AdInfo allowItem : allowList) {
                                    if (allowItem != null) {
                                        if (Objects.equals(key, allowItem.adId)) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAllowed) {
                                    continue;
                                }
                            }
                            if (((HashMap) cache.nativeCache).containsKey(key)) {
                                List ads = (List) ((HashMap) cache.nativeCache).get(key);
                                if (ads != null && ads.size() > 0) {
                                    List<TTNativeExpressAd> nativeExpressAdList = new ArrayList<>();
                                    nativeExpressAdList.add((TTNativeExpressAd) ads.remove(0));
                                    AdCallbackBase receiver = (AdCallbackBase) listener;
                                    if (receiver != null) {
                                        receiver.codeId = key;
                                        receiver.onNativeExpressAdLoad(nativeExpressAdList);
                                    }
                                    if (ads.size() <= 0) {
                                        ((HashMap) cache.nativeCache).remove(key);
                                    }
                                    return;
                                } else {
                                    ((HashMap) cache.nativeCache).remove(key);
                                }
                            }
                        }
                    }
                    // Reached when no allowed key had an ad; reports the last stored code and
                    // message, or the built-in text below when the message is null or empty.
                    TTAdNative.NativeExpressAdListener errorListener = (AdCallbackBase) listener;
                    if (errorListener != null) {
                        String message;
                        if (TextUtils.isEmpty(errorMessage)) {
                            byte[] textArray = new byte[]{33, 77, 107, -36, -85, -54, -25, -106, 95, 29, 121, -102, -39, -59, -66, -5, 88, 113};
                            byte[] keyArray = new byte[]{-55, -5, -18, 58, 60, 124, 1, 30};
                            for (int i = 0; i < 18; i++) {
                                byte byte1 = textArray[i];
                                byte byte2 = keyArray[i % 8];
                                textArray[i] = (byte) (byte1 ^ byte2);
                            }
                            message = new String(textArray, StandardCharsets.UTF_8);
                        } else {
                            message = errorMessage;
                        }
                        errorListener.onError(errorCode, message);
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the latest failure, overwriting earlier ones, so the error finally reported comes
     * from the last report before delivery.
     */
    public void onLoadFailed(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
        // With expectedCount 3, the first two reports only store their errors and the third
        // delivers; a fourth gives 4 != 3 and does not trigger, and deliverAd would return at once
        // anyway because finished is set.
        loadedCount++;
        // deliver once all expected loads have reported, when none are expected, or when flushing is forced
        if (loadedCount == expectedCount || expectedCount == 0 || flushOnLast) {
            // Delivery still serves a cached ad when one is present, so a run of failures can end
            // with an ad rather than an error.
            deliverAd();
        }
    }
}
