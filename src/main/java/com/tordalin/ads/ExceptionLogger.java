/*
 * Appends the exception's toString to the caller's builder, which changes that builder, then
 * passes msg and the builder text to p.b.
 */
package com.tordalin.ads;

import com.xiaomi.onetrack.util.p;

public final class ExceptionLogger {

    public static void logException(Exception e, StringBuilder sb, String msg) {
        sb.append(e.toString());
        p.b(msg, sb.toString());
    }
}
