/*
 * Concatenates prefix, first, middle, second and suffix in that order and returns the builder so
 * callers can keep appending; a null string appends as "null".
 */
package com.tordalin.ads;

public final class StringBuilders {

    public static StringBuilder buildString(String prefix, int first, String middle, int second, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }
}
