package com.tordalin.ads;

public final class StringBuilders2 {

    public static StringBuilder newStringBuilder(String a, int b, String c) {
        StringBuilder sb = new StringBuilder();
        return sb.append(a).append(b).append(c);
    }
}
