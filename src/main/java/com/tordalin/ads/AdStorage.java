package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

public class AdStorage {

    public static PrefsStore store;

    public static String decrypt(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            if (store == null) {
                store = new PrefsStore(context);
            }
            PrefsStore adSettingRepository = store;
            if (adSettingRepository.cipherHelper == null) {
                adSettingRepository.cipherHelper = adSettingRepository.new CipherHelper();
            }
            PrefsStore.CipherHelper encryptionHelper = adSettingRepository.cipherHelper;
            try {
                String encrypted = encryptionHelper.encrypt(ByteCodec.encode(str.getBytes("UTF-8")), null);
                if (!TextUtils.isEmpty(encrypted)) {
                    // hex string back to bytes
                    byte[] bytes = new byte[encrypted.length() / 2];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = Integer.valueOf(encrypted.substring(i * 2, (i * 2) + 2), 16).byteValue();
                    }
                    return ByteCodec.decode(bytes);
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
            String encode = ByteCodec.encode(str.getBytes("UTF-8"));
            String encode2 = ByteCodec.encode(str2.getBytes("UTF-8"));
            if (store == null) {
                store = new PrefsStore(context);
            }
            PrefsStore adSettingRepository = store;
            if (adSettingRepository.prefsWriter == null) {
                adSettingRepository.prefsWriter = adSettingRepository.new PrefsWriter();
            }
            PrefsStore.PrefsWriter prefsApplier = adSettingRepository.prefsWriter;
            synchronized (prefsApplier.getStore().lock) {
                prefsApplier.getStore().getMap().put(encode, encode2);
            }
            PrefsStore.executor.execute(new PrefsSaveTask(prefsApplier));
        } catch (Exception unused) {
        }

    }

}
