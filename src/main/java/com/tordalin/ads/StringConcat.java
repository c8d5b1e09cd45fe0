/*
 * Static helpers that join three strings, or an int and a string, with Java string concatenation;
 * a null argument appears as "null".
 */
package com.tordalin.ads;

public final class StringConcat {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(int a, String b) {
        return a + b;
    }
}
