/*
 * Both factories wrap the given text, unchanged, in a new StringBuilder.
 */
package com.tordalin.ads;

public final class UrlBuilder {
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder build(String text) {
        return new StringBuilder(text);
    }
}
