package com.tordalin.ads;

public final class KeyValueStore {
    public final PersistentMap cache;

    public KeyValueStore(PersistentMap persistentMap, int i) {
        if (i != 1) {
            this.cache = persistentMap;
            return;
        }
        this.cache = persistentMap;
    }

    public String getValue(String str) {
        String str2;
        synchronized (this.cache.lock) {
            str2 = (String) this.cache.getEntries().get(str);
            if (str2 == null) {
                str2 = null;
            }
        }
        return str2;
    }

    public void putValue(String str, String str2) {
        synchronized (this.cache.lock) {
            this.cache.getEntries().put(str, str2);
        }
    }
}
