package com.tordalin.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class RequestThrottle {
    public static final HashMap<String, Long> lastRequestTimes;

    static {
        lastRequestTimes = new HashMap<>();
    }

    // Returns false if the same key was seen less than interval ms ago; otherwise records it and returns true.
    public static synchronized boolean tryAcquire(String key, long interval) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        try {
            if (lastRequestTimes.containsKey(key)) {
                long elapsed = now - lastRequestTimes.get(key).longValue();
                if (0 < elapsed && elapsed < interval) {
                    return false;
                }
            }
        }
        catch (Throwable throwable) {
        }
        lastRequestTimes.put(key, now);
        return true;
    }
}
