/*
 * Keeps one lazily created instance for the whole process, with a cached token field, and holds
 * two static strings that AdUtils.xorDecode produces when the class is initialized.
 */
package com.tordalin.ads;

import android.os.Handler;
import android.os.Looper;

public final class AppSingleton {

    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads never see a
     * partly constructed object.
     */
    public volatile static AppSingleton instance = null;

    public String cachedToken;

    public static final String primaryKey = AdUtils.xorDecode(
        new byte[]{},
        new byte[]{});

    public static final String secondaryKey;

    static {
        AdUtils.xorDecode(
            new byte[]{},
            new byte[]{});
        secondaryKey = AdUtils.xorDecode(
            new byte[]{},
            new byte[]{});
    }

    public AppSingleton() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Checks once without the lock for the fast path, then again inside it, so two racing first
     * callers still create only one instance.
     */
    public static AppSingleton getInstance() {
        if (instance == null) {
            synchronized (AppSingleton.class) {
                if (instance == null) {
                    instance = new AppSingleton();
                }
            }
        }
        return instance;
    }
}
