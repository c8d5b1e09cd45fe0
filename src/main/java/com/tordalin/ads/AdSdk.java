/*
 * Holds only static fields, one copy shared by the whole process; nothing in this class assigns
 * them.
 */
package com.tordalin.ads;

/**
 * Process-wide ad state: whether the SDK is up, and the retry delays (ms) per ad kind that the
 * retrying callbacks grow on failure and reset on success.
 */
public final class AdSdk {
    /**
     * Java defaults leave this false and every delay at zero until they are assigned.
     */
    public static boolean initialized;
    public static long requestRetryDelay;
    public static long splashRetryDelay;
    public static long rewardRetryDelay;
    public static long feedRetryDelay;
    public static long interstitialRetryDelay;
    public static long bannerRetryDelay;
    public static long permissionRequestRetryDelay;
    public static long overlayRetryDelay;
    public static long videoRetryDelay;
}
