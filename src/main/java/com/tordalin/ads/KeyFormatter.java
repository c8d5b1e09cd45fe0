/*
 * Joins a prefix and a long into one key by string concatenation.
 */
package com.tordalin.ads;

public final class KeyFormatter {
    /**
     * For example, "ad_" and 42 give "ad_42", and a null prefix gives "null42".
     */
    public static String buildKey(String prefix, long value) {
        return prefix + value;
    }
}
