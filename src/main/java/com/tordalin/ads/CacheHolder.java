/*
 * Process-wide static map from string keys to integers, plus a volatile singleton slot. The
 * HashMap itself is unsynchronized.
 */
package com.tordalin.ads;

import java.util.HashMap;

public final class CacheHolder {

    public static volatile CacheHolder instance;

    public static final HashMap<String, Integer> cache = new HashMap<>();
}
