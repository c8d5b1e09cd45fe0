package com.tordalin.ads;

public final class UrlBuilder {
    public static StringBuilder create(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder build(String str) {
        return new StringBuilder(str);
    }
}
