/*
 * Settles one ad request of one format against caches held by an AdLoaderFactory and gives at most
 * one outcome to a listener. The constructor fixes the format through type and builds a
 * main-looper Handler and a timeout object. dispatch then takes the lock, marks the request
 * dispatched, cancels the timeout and walks the queued AdInfo keys in order. The first key whose
 * cache list is non-empty gives up its head element to the listener's success callback; otherwise
 * onError gets code 0. dispatched is never cleared in this class, so a second dispatch call does
 * nothing.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RequestDispatcher {

    /**
     * Source of the per-format caches, each a HashMap from ad id to a List of loaded ads that are
     * used up from the front.
     */
    public final AdLoaderFactory requestCache;

    public boolean timedOut;

    /**
     * Main-looper handler that dispatch removes timeoutTask from, so a pending timeout is
     * cancelled once a result is chosen.
     */
    public final Handler handler;

    /**
     * Untyped so one class can serve every format; dispatch casts it to the listener type for the
     * current type, so a listener of another type throws ClassCastException.
     */
    public Object listener;

    public int targetCount;

    public int reportCount;

    /**
     * Guards dispatched and the reads and writes on the caches, so concurrent dispatch calls
     * cannot both take the same entry.
     */
    public final Object lock;

    /**
     * Set true by the first dispatch; later calls see it and return without touching the caches or
     * the listener.
     */
    public boolean dispatched;

    /**
     * Ordered AdInfo keys to try; order is priority, because the first key with a cached ad wins.
     */
    public final ArrayList queue;

    /**
     * Either an AdTimeoutRunnable or an AdTimeoutTask, depending on type; stored as Object and
     * cast back to the matching class in dispatch.
     */
    public final Object timeoutTask;

    /**
     * Selects both the timeout class built in the constructor and the cache and callback that
     * dispatch uses.
     */
    public final int type;

    /**
     * Every branch sets up the same state and differs only in the timeout object: type 1 uses the
     * splash-listener overload, 2 the interstitial one, 3 the one-argument AdTimeoutRunnable, 4 an
     * AdTimeoutTask, and any other value the reward-listener overload, each picked by passing a
     * typed null.
     */
    public RequestDispatcher(AdLoaderFactory cache, int type) {
        this.type = type;
        switch (type) {
            case 1:
                requestCache = cache;
                timedOut = false;
                handler = new Handler(Looper.getMainLooper());
                targetCount = 0;
                reportCount = 0;
                lock = new Object();
                dispatched = false;
                queue = new ArrayList();
                timeoutTask = new AdTimeoutRunnable(this, (SplashListener)null);
                return;
            case 2:
                requestCache = cache;
                timedOut = false;
                handler = new Handler(Looper.getMainLooper());
                targetCount = 0;
                reportCount = 0;
                lock = new Object();
                dispatched = false;
                queue = new ArrayList();
                timeoutTask = new AdTimeoutRunnable(this, (InterstitialListener2)null);
                return;
            case 3:
                requestCache = cache;
                timedOut = false;
                handler = new Handler(Looper.getMainLooper());
                targetCount = 0;
                reportCount = 0;
                lock = new Object();
                dispatched = false;
                queue = new ArrayList();
                timeoutTask = new AdTimeoutRunnable(this);
                return;
            case 4:
                requestCache = cache;
                timedOut = false;
                handler = new Handler(Looper.getMainLooper());
                targetCount = 0;
                reportCount = 0;
                lock = new Object();
                dispatched = false;
                queue = new ArrayList();
                timeoutTask = new AdTimeoutTask(this);
                return;
            default:
                requestCache = cache;
                timedOut = false;
                handler = new Handler(Looper.getMainLooper());
                targetCount = 0;
                reportCount = 0;
                lock = new Object();
                dispatched = false;
                queue = new ArrayList();
                timeoutTask = new AdTimeoutRunnable(this, (RewardAdListener)null);
                return;
        }
    }

    // Hands the first cached ad of a queued key to the listener, or reports an error if none is cached.
    public final void dispatch() {
        // Type 0 reads rewardCache, 1 nativeCache, 2 splashCache and 3 expressCache; every other
        // value goes to dispatchNext, which reads interstitialCache.
        switch (type) {
            case 0:
                // Holding lock makes checking and setting dispatched a single step, so of two
                // racing calls only one goes on.
                synchronized (lock) {
                    if (!dispatched) {
                        dispatched = true;
                        // Cancels the pending timeout first, so it cannot also report on this
                        // request.
                        handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                        // With no listener the request is still marked dispatched, so the result
                        // is dropped.
                        if ((AdResultHandler) listener != null) {
                            boolean noAdFound = true;
                            if (queue.size() > 0) {
                                ArrayList<AdInfo> keys = queue;
                                int i = 0;
                                for (int j = keys.size(); i < j; ) {

                                    AdInfo key = keys.get(i);
                                    i++;

                                    // Keys missing from the cache are skipped: with queue [A, B]
                                    // and only B cached, B is delivered.
                                    if (!((HashMap)requestCache.rewardCache).containsKey(key.adId))
                                        continue;
                                    // The list is removed, its head taken, and the rest put back
                                    // only if non-empty, so a key with one cached ad leaves the
                                    // map while a key with three keeps two.
                                    List list = (List)((HashMap)requestCache.rewardCache).remove(key.adId);
                                    if (list == null || list.size() <= 0)
                                        continue;
                                    RewardVideoListener2 holder = (RewardVideoListener2)list.remove(0);

                                    if (list.size() > 0)
                                        ((HashMap)requestCache.rewardCache).put(key.adId, list);

                                    // A null head is used up without being delivered, and the loop
                                    // moves on to the next key.
                                    if (holder != null) {
                                        AdResultHandler resultHandler = (AdResultHandler)listener;
                                        if (resultHandler != null)
                                            resultHandler.onAdReady(key.adId, holder);
                                        noAdFound = false;
                                        break;
                                    }
                                }

                            }
                            // Reached when the queue is empty or no key gave a usable entry;
                            // onError gets code 0 and a string from AdUtils.xorDecode.
                            if (noAdFound) {
                                AdResultHandler resultHandler = ((AdResultHandler) (listener));
                                if (resultHandler != null) {
                                    resultHandler.onError(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                                }
                            }
                        }
                    }
                }
                break;
            // Native ads follow the same flow, except the head is handed over before the rest is
            // stored back, and even a null head counts as found.
            case 1:
                synchronized (lock) {
                    if (!dispatched) {
                        dispatched = true;
                        handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);
                        if ((LoadListener) listener != null) {
                            boolean noAdFound = true;
                            if (queue.size() > 0) {
                                ArrayList<AdInfo> keys = queue;
                                int i = 0;
                                for (int j = keys.size(); i < j; ) {
                                    AdInfo key = keys.get(i);
                                    i++;

                                    if (((HashMap)requestCache.nativeCache).containsKey(key.adId)) {
                                        List list = (List)((HashMap)requestCache.nativeCache).remove(key.adId);
                                        if (list != null && list.size() > 0) {
                                            LoadListener callback = (LoadListener)listener;
                                            if (callback != null)
                                                callback.onNativeAdLoaded(key.adId, (NativeUnifiedHolder)list.remove(0));
                                            // Leftover native ads stay cached for the next request
                                            // under the same id.
                                            if (list.size() > 0)
                                                ((HashMap)requestCache.nativeCache).put(key.adId, list);
                                            noAdFound = false;
                                            break;
                                        }
                                    }
                                }

                            }
                            if (noAdFound) {
                                LoadListener callback = (LoadListener)listener;
                                if (callback != null)
                                    callback.onError(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
                break;
            // Splash ads follow the native pattern: the head is delivered, any rest is put back,
            // and the loop stops at the first non-empty list.
            case 2:
                synchronized (lock) {
                    if (!dispatched) {
                        dispatched = true;
                        handler.removeCallbacks((AdTimeoutRunnable)timeoutTask);
                        if ((AdLoadListener)listener != null) {
                            boolean noAdFound = true;
                            if (queue.size() > 0) {
                                ArrayList<AdInfo> keys = queue;
                                int i = 0;
                                for (int j = keys.size(); i < j; ) {
                                    AdInfo key = keys.get(i);
                                    i++;

                                    if (!((HashMap)requestCache.splashCache).containsKey(key.adId))
                                        continue;

                                    List list = (List)((HashMap)requestCache.splashCache).remove(key.adId);
                                    if (list == null || list.size() <= 0)
                                        continue;

                                    if ((AdLoadListener)listener != null)
                                        ((AdLoadListener)listener).onSplashAdLoaded(key.adId, ((SplashAdForwarder)list.remove(0)));
                                    if (list.size() > 0)
                                        ((HashMap)requestCache.splashCache).put(key.adId, list);
                                    noAdFound = false;

                                    break;
                                }

                            }

                            if (noAdFound) {
                                AdLoadListener adListener = (AdLoadListener)listener;
                                if (adListener != null)
                                    adListener.onError(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
                break;
            // Express ads use the same flow against expressCache, with LoadCallback2.onLoaded as
            // the success path.
            case 3:
                synchronized (lock) {
                    if (!dispatched) {
                        dispatched = true;
                        handler.removeCallbacks((AdTimeoutRunnable) timeoutTask);

                        if ((LoadCallback2) listener != null) {
                            boolean noAdFound = true;

                            if (queue.size() > 0) {
                                ArrayList<AdInfo> keys = queue;
                                int i = 0;
                                for (int j = keys.size(); i < j; ) {

                                    AdInfo key = keys.get(i);
                                    i++;

                                    if (((HashMap)requestCache.expressCache).containsKey(key.adId)) {
                                        List list = (List)((HashMap)requestCache.expressCache).remove(key.adId);
                                        if (list != null && list.size() > 0) {
                                            LoadCallback2 callback = (LoadCallback2)listener;
                                            if (callback != null)
                                                callback.onLoaded(key.adId, (NativeExpressAdListener)list.remove(0));
                                            if (list.size() > 0)
                                                ((HashMap)requestCache.expressCache).put(key.adId, list);
                                            noAdFound = false;
                                            break;
                                        }
                                    }

                                }

                            }

                            if (noAdFound) {
                                LoadCallback2 callback = (LoadCallback2)listener;
                                if (callback != null)
                                    callback.onError(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
                break;
            default:
                // Types outside 0 to 3 come here; dispatchNext casts timeoutTask to AdTimeoutTask,
                // the class the constructor builds for type 4.
                dispatchNext();
                break;
        }
    }


    /**
     * Interstitial form of dispatch: the same one-shot lock and timeout cancellation, but it reads
     * interstitialCache and reports through InterstitialLoadCallback.
     */
    private void dispatchNext() {
        synchronized(lock) {
            if(!dispatched) {
                dispatched = true;
                handler.removeCallbacks((AdTimeoutTask)timeoutTask);
                InterstitialLoadCallback callback = (InterstitialLoadCallback)listener;
                // Returning here leaves dispatched true, so a request without a listener is closed
                // with no callback.
                if (callback == null)
                    return;
                boolean noAdFound = true;
                if (queue.size() > 0) {
                    ArrayList<AdInfo> keys = queue;
                    int i = 0;
                    // Unlike the branches in dispatch, the index moves forward in the for header;
                    // the order of visits is the same.
                    for(int j = keys.size(); i < j; i++) {
                        AdInfo key = keys.get(i);
                        if (!((HashMap)requestCache.interstitialCache).containsKey(key.adId))
                            continue;
                        List list = (List)((HashMap)requestCache.interstitialCache).remove(key.adId);
                        if (list == null || list.size() <= 0)
                            continue;
                        // noAdFound is cleared before delivery, so a non-empty list always counts
                        // as a hit even if no callback runs.
                        noAdFound = false;
                        if ((InterstitialLoadCallback)listener != null) {
                            InterstitialHolder holder = (InterstitialHolder)list.remove(0);
                            ((InterstitialLoadCallback)listener).onSuccess(key.adId, holder);
                        }

                        // Puts back the rest of the list: two cached interstitials leave one for
                        // the next request.
                        if (list.size() > 0)
                            ((HashMap)requestCache.interstitialCache).put(key.adId, list);
                        break;
                    }

                }
                // Only reached when no queued key had a non-empty list; onError gets code 0.
                if (noAdFound) {
                    InterstitialLoadCallback interstitialListener = (InterstitialLoadCallback)listener;
                    if (interstitialListener != null) {
                        interstitialListener.onError(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        }
    }
}
