package com.tordalin.ads;

public final class IntMathUtil {
  public static int multiplyAddScale(int i, int paramInt1, int paramInt2, int paramInt3) {
      return (i * paramInt1 + paramInt2) * paramInt3;
  }
}
