/*
 * Holds strings by key, with the elapsedRealtime time each was stored, and hands them back only
 * while their age is within the timeout. When the stored string is JSON, getValue adds the time
 * spent in the cache to one of its long fields before returning it, so a stored duration keeps
 * counting.
 */
package com.tordalin.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class ExpiringCache {
    public final HashMap<String, AdRecord> entries = new HashMap<>();
    /**
     * The allowed range is 30000 to 600000 ms; setCacheTimeoutMs resets anything else, for example
     * 20000, to 120000.
     */
    public long cacheTimeoutMs = 120000L;
    
    public ExpiringCache() {
    }

    /**
     * The flag is ignored; this form starts with the longest accepted timeout.
     */
    public ExpiringCache(int flag) {
        this.setCacheTimeoutMs(600000L);
    }
    
    public final void put(final String key, final String adId) {
        synchronized (this.entries) {
            final AdRecord value = new AdRecord();
            value.adId = adId;
            value.timestamp = SystemClock.elapsedRealtime();
            this.entries.put(key, value);
        }
    }
    
    public final String getValue(final String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        synchronized (this.entries) {
            final AdRecord adRecord = this.entries.get(key);
            if (adRecord == null) {
                return "";
            }
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final long timestamp = adRecord.timestamp;
            // An age of zero also counts as missing; with the default timeout, a record 150000 ms
            // old returns empty.
            if (0L < elapsedRealtime - timestamp && elapsedRealtime - timestamp <= this.cacheTimeoutMs) {
                String adId = adRecord.adId;
                try {
                    final JSONObject jsonObject = new JSONObject(adId);
                    final long storedMillis = jsonObject.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    jsonObject.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), storedMillis + (SystemClock.elapsedRealtime() - timestamp));
                    adId = jsonObject.toString();
                }
                catch (Throwable ignored) {}
                return adId;
            }
            return "";
        }
    }
    
    public final void setCacheTimeoutMs(final long cacheTimeoutMs) {
        this.cacheTimeoutMs = cacheTimeoutMs;
        if (cacheTimeoutMs < 30000L || cacheTimeoutMs > 600000L) {
            this.cacheTimeoutMs = 120000L;
        }
    }
}
