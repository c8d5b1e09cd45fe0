/*
 * String view over a PersistentMap in which each read and write runs inside the map's own lock, so
 * they are serialized with any other code that locks the same object.
 */
package com.tordalin.ads;

public final class KeyValueStore {
    public final PersistentMap cache;

    /**
     * The kind argument does not change behavior; both branches keep the same map.
     */
    public KeyValueStore(PersistentMap persistentMap, int kind) {
        if (kind != 1) {
            this.cache = persistentMap;
            return;
        }
        this.cache = persistentMap;
    }

    public String getValue(String key) {
        String value;
        synchronized (this.cache.lock) {
            // The value is cast to String, and a missing key yields null.
            value = (String) this.cache.getEntries().get(key);
        }
        return value;
    }

    public void putValue(String key, String value) {
        synchronized (this.cache.lock) {
            this.cache.getEntries().put(key, value);
        }
    }
}
