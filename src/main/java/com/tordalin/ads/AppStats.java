/*
 * Keeps a per-process copy of the app open count and first open time, which update loads from
 * private preferences; only the first update in a process increments the count and writes both
 * values back.
 */
package com.tordalin.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** How often and since when the app has been opened, kept in the app's preferences. */
public final class AppStats {
    public static final String PREFS_NAME = "app_stats";
    public static long installTime;
    public static int openCount;
    public static long firstOpenTime;
    public static boolean counted;

    /** Counts this process's open once and loads the first open time. */
    public static synchronized void update(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        openCount = prefs.getInt("openCount", 0);
        firstOpenTime = prefs.getLong("firstOpenTime", 0L);
        if (!counted) {
            counted = true;
            openCount++;
            // A stored 0 means no first open was saved yet, so the time is stamped once and then
            // kept on every later open.
            if (firstOpenTime == 0L) {
                firstOpenTime = System.currentTimeMillis();
            }
            prefs.edit().putInt("openCount", openCount).putLong("firstOpenTime", firstOpenTime).apply();
        }
    }
}
