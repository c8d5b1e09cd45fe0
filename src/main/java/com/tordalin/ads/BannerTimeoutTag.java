/*
 * Declares an empty class with no state or behaviour.
 */
package com.tordalin.ads;

public final class BannerTimeoutTag {}
