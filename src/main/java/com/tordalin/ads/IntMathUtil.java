/*
 * Returns (value*factor+addend)*scale in int arithmetic, so overflow wraps; for example (2*3+1)*4
 * = 28.
 */
package com.tordalin.ads;

public final class IntMathUtil {
  public static int multiplyAddScale(int value, int factor, int addend, int scale) {
      return (value * factor + addend) * scale;
  }
}
