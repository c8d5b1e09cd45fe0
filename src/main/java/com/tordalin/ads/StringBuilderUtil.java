package com.tordalin.ads;

public final class StringBuilderUtil {
  public static String appendPair(StringBuilder sb, String s, char paramChar1, char paramChar2) {
      sb.append(s).append(paramChar1).append(paramChar2);
      return sb.toString();
  }
}
