/*
 * Records a key in one of two daily caches, chosen by which constructor built the tracker: kind 0
 * counts occurrences in an AdCacheManager, and kind 1 stamps the current elapsedRealtime in a
 * ProcessHelper. Each call first asks the target to load its cache for its dayOfYear, then changes
 * the map under the target's lock.
 */
package com.tordalin.ads;

import android.os.SystemClock;

public final class KeyedTracker {
    public final int kind;
    public final Object target;
    
    public KeyedTracker(final AdCacheManager target) {
        this.kind = 0;
        this.target = target;
    }
    
    public KeyedTracker(final ProcessHelper target) {
        this.kind = 1;
        this.target = target;
    }

    public final void record(final String key) {
        switch (this.kind) {
            case 0: {
                final AdCacheManager manager = (AdCacheManager) this.target;
                manager.loadCache(manager.dayOfYear);
                synchronized (manager.lock) {
                    if (manager.cache.containsKey(key)) {
                        // A key seen three times becomes 4; a new key starts at 1.
                        final int count = (Integer) manager.cache.get(key);
                        manager.cache.put(key, count + 1);
                    }
                    else {
                        manager.cache.put(key, 1);
                    }
                    return;
                }
            }
            default: {
                final ProcessHelper helper = (ProcessHelper) this.target;
                helper.loadCache(helper.dayOfYear);
                synchronized (helper.lock) {
                    helper.cache.put(key, SystemClock.elapsedRealtime());
                    return;
                }
            }
        }
    }

    /**
     * Casts to ProcessHelper, so only a tracker built with one may call it; a kind-0 tracker
     * throws ClassCastException.
     */
    public void discard(final String key) {
        final ProcessHelper helper = (ProcessHelper) this.target;
        helper.loadCache(helper.dayOfYear);
        synchronized (helper.lock) {
            helper.cache.remove(key);
        }
    }
}
