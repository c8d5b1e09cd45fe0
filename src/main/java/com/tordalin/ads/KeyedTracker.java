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

    public final void record(final String s) {
        switch (this.kind) {
            case 0: {
                final AdCacheManager manager = (AdCacheManager) this.target;
                manager.loadCache(manager.dayOfYear);
                synchronized (((AdCacheManager) this.target).lock) {
                    if (((AdCacheManager) this.target).cache.containsKey(s)) {
                        final int intValue = (Integer) ((AdCacheManager) this.target).cache.get(s);
                        ((AdCacheManager) this.target).cache.put(s, intValue + 1);
                    }
                    else {
                        ((AdCacheManager) this.target).cache.put(s, 1);
                    }
                    return;
                }
            }
            default: {
                final ProcessHelper helper = (ProcessHelper) this.target;
                helper.loadCache(helper.dayOfYear);
                synchronized (((ProcessHelper) this.target).lock) {
                    ((ProcessHelper) this.target).cache.put(s, SystemClock.elapsedRealtime());
                    return;
                }
            }
        }
    }

    public void discard(final String s) {
        final ProcessHelper helper = (ProcessHelper) this.target;
        helper.loadCache(helper.dayOfYear);
        synchronized (((ProcessHelper) this.target).lock) {
            ((ProcessHelper) this.target).cache.remove(s);
        }
    }
}
