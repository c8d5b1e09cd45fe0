package com.tordalin.ads;

public final class StringUtils {
    public static StringBuilder buildKey(final String s, final long n, final String s2) {
        return new StringBuilder().append(s).append(n).append(s2);
    }
}
