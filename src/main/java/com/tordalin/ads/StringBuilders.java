package com.tordalin.ads;

public final class StringBuilders {

    public static StringBuilder buildString(String s1, int i1, String s2, int i2, String s3) {
        StringBuilder sb = new StringBuilder();
        sb.append(s1);
        sb.append(i1);
        sb.append(s2);
        sb.append(i2);
        sb.append(s3);
        return sb;
    }
}
