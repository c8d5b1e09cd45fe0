/*
 * Joins two strings; a null argument becomes the text null.
 */
package com.tordalin.ads;

public final class StringConcat4 {

    public static String concat(String a, String b) {
        return a + b;
    }
}
