/*
 * Appends two strings to a builder and returns its whole contents.
 */
package com.tordalin.ads;

public final class StringAppender {

    public static String appendPair(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
