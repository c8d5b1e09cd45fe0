/*
 * Joins a prefix, a decimal long and a suffix into a StringBuilder that callers can extend.
 */
package com.tordalin.ads;

public final class StringUtils {
    public static StringBuilder buildKey(final String prefix, final long value, final String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }
}
