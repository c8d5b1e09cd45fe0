package com.tordalin.ads;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class BitmapCache implements ImageCache {
    public final Map<String, Reference<Bitmap>> cache = SyncMapFactory.newSyncMap();

    @Override
    public Collection keys() {
        Collection hashSet;
        synchronized (this.cache) {
            hashSet = new HashSet(this.cache.keySet());
        }
        return hashSet;
    }

    @Override // ImageCache
    public Bitmap get(String key) {
        Reference<Bitmap> reference = this.cache.get(key);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override // ImageCache
    public Bitmap remove(String key) {
        Reference<Bitmap> reference = this.cache.remove(key);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    @Override // ImageCache
    public boolean put(String key, Bitmap value) {
        this.cache.put(key, new WeakReference(value));
        return true;
    }
}
