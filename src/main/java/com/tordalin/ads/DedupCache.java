/*
 * Tracks when each key was last recorded, on the monotonic elapsed-realtime clock, to tell repeats
 * within a window.
 */
package com.tordalin.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

/** Remembers keys for a window of milliseconds, so a repeat within the window is told apart. */
public final class DedupCache {
    public final int windowMs;
    public final HashMap<String, Long> lastSeen = new HashMap<>();

    public DedupCache(int windowMs) {
        this.windowMs = windowMs;
    }

    /** Records a click on the key; returns false when the key was already seen within the window. */
    public synchronized boolean recordClick(String key) {
        // Empty or null keys are never tracked and always count as new.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = lastSeen.get(key);
        // The time is updated even for a repeat. With a 500 ms window and clicks every 400 ms, the
        // click at 0 is new, and the clicks at 400 and 800 are both repeats.
        lastSeen.put(key, now);
        return last == null || now - last >= windowMs;
    }
}
