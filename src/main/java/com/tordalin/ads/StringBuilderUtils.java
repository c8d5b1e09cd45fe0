/*
 * Appends a, the separator, then b to sb in place; a null string is appended as the text null.
 */
package com.tordalin.ads;

public final class StringBuilderUtils {

    public static void appendDelimited(StringBuilder sb, String a, char sep, String b) {
        sb.append(a);
        sb.append(sep);
        sb.append(b);
    }
}
