package com.tordalin.ads;

/**
 * Process-wide ad state: whether the SDK is up, and the retry delays (ms) per ad kind that the
 * retrying callbacks grow on failure and reset on success.
 */
public final class AdSdk {
    public static boolean initialized;
    public static long lastRequestTime;
    public static long lastSplashTime;
    public static long lastRewardTime;
    public static long lastFeedTime;
    public static long lastInterstitialTime;
    public static long lastNativeTime;
    public static long lastPermissionRequestTime;
    public static long lastShowTime;
    public static long lastVideoTime;
}
