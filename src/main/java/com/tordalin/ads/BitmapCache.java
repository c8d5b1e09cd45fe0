/*
 * Memory cache for the image loader library that keeps each bitmap behind a weak reference in the
 * map from SyncMapFactory, so entries can empty out once the garbage collector reclaims a bitmap
 * nothing else holds.
 */
package com.tordalin.ads;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class BitmapCache implements MemoryCache {
    /**
     * A key can stay present after its bitmap has been collected; get and remove then return null.
     */
    public final Map<String, Reference<Bitmap>> cache = SyncMapFactory.newSyncMap();

    @Override
    public Collection keys() {
        Collection<String> keys;
        // Copying the keys while holding the map's monitor gives the caller a snapshot it can
        // iterate while other threads put or remove.
        synchronized (this.cache) {
            keys = new HashSet<>(this.cache.keySet());
        }
        return keys;
    }

    @Override // MemoryCache
    public Bitmap get(String key) {
        Reference<Bitmap> reference = this.cache.get(key);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override // MemoryCache
    public Bitmap remove(String key) {
        Reference<Bitmap> reference = this.cache.remove(key);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    @Override // MemoryCache
    public boolean put(String key, Bitmap value) {
        // Always returns true, though a later get may still miss once the weak reference is
        // cleared.
        this.cache.put(key, new WeakReference<>(value));
        return true;
    }

    @Override // MemoryCache
    public void clear() {
        this.cache.clear();
    }
}
