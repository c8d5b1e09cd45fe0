/*
 * Stores string values in one shared PersistentMap, with keys and values kept as hex of their
 * UTF-8 bytes; the map and its reader and writer KeyValueStores are created lazily on first use.
 * saveValue updates the in-memory map under its lock and queues a PrefsSaveTask to write the file,
 * while decrypt reads back through a separate reader store.
 */
package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

public class AdStorage {

    public static PersistentMap store;

    /**
     * Returns an empty string when context or key is missing or nothing is stored, and null if any
     * step throws.
     */
    public static String decrypt(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            if (store == null) {
                store = new PersistentMap(context);
            }
            PersistentMap map = store;
            if (map.primaryTask == null) {
                map.primaryTask = new KeyValueStore(map, 1);
            }
            KeyValueStore reader = map.primaryTask;
            try {
                String hexValue = reader.getValue(HexUtils.encode(key.getBytes("UTF-8")));
                if (!TextUtils.isEmpty(hexValue)) {
                    // hex string back to bytes
                    byte[] bytes = new byte[hexValue.length() / 2];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = Integer.valueOf(hexValue.substring(i * 2, (i * 2) + 2), 16).byteValue();
                    }
                    return HexUtils.decode(bytes);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return "";
    }

    public static void saveValue(Context context, String key, String value) {
        try {
            // An empty value is never stored, so it cannot overwrite an existing entry.
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            String hexKey = HexUtils.encode(key.getBytes("UTF-8"));
            String hexValue = HexUtils.encode(value.getBytes("UTF-8"));
            if (store == null) {
                store = new PersistentMap(context);
            }
            PersistentMap map = store;
            if (map.secondaryTask == null) {
                map.secondaryTask = new KeyValueStore(map, 0);
            }
            KeyValueStore writer = map.secondaryTask;
            synchronized (writer.cache.lock) {
                writer.cache.getEntries().put(hexKey, hexValue);
            }
            PersistentMap.executor.execute(new PrefsSaveTask(writer));
        } catch (Exception ignored) {
        }

    }

}
