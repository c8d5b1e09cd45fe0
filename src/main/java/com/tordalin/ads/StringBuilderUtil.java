/*
 * Appends the text and two chars to the builder, then returns the builder's entire contents,
 * including anything it already held.
 */
package com.tordalin.ads;

public final class StringBuilderUtil {
  public static String appendPair(StringBuilder sb, String text, char first, char second) {
      sb.append(text).append(first).append(second);
      return sb.toString();
  }
}
