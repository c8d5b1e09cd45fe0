package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

public class AdStorage {

    public static PersistentMap store;

    public static String decrypt(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            if (store == null) {
                store = new PersistentMap(context);
            }
            PersistentMap adSettingRepository = store;
            if (adSettingRepository.primaryTask == null) {
                adSettingRepository.primaryTask = new KeyValueStore(adSettingRepository, 1);
            }
            KeyValueStore encryptionHelper = adSettingRepository.primaryTask;
            try {
                String encrypted = encryptionHelper.getValue(HexUtils.encode(str.getBytes("UTF-8")));
                if (!TextUtils.isEmpty(encrypted)) {
                    // hex string back to bytes
                    byte[] bytes = new byte[encrypted.length() / 2];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = Integer.valueOf(encrypted.substring(i * 2, (i * 2) + 2), 16).byteValue();
                    }
                    return HexUtils.decode(bytes);
                }
            } catch (Exception unused) {
                return null;
            }
        }
        return "";
    }

    public static void saveValue(Context context, String str, String str2) {
        try {
            if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            String encode = HexUtils.encode(str.getBytes("UTF-8"));
            String encode2 = HexUtils.encode(str2.getBytes("UTF-8"));
            if (store == null) {
                store = new PersistentMap(context);
            }
            PersistentMap adSettingRepository = store;
            if (adSettingRepository.secondaryTask == null) {
                adSettingRepository.secondaryTask = new KeyValueStore(adSettingRepository, 0);
            }
            KeyValueStore prefsApplier = adSettingRepository.secondaryTask;
            synchronized (prefsApplier.cache.lock) {
                prefsApplier.cache.getEntries().put(encode, encode2);
            }
            PersistentMap.executor.execute(new PrefsSaveTask(prefsApplier));
        } catch (Exception unused) {
        }

    }

}
