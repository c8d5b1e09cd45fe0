/*
 * Appends four strings to a StringBuilder in argument order, a first and d last.
 */
package com.tordalin.ads;

public final class StringAppendUtil {

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
