/*
 * Starts a new StringBuilder holding a, then b as decimal digits, then c.
 */
package com.tordalin.ads;

public final class StringBuilders2 {

    public static StringBuilder newStringBuilder(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
