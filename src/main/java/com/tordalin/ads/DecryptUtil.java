/*
 * Appends s.d(data, key) to the given builder and returns the builder's whole contents, not just
 * the appended part.
 */
package com.tordalin.ads;

import ijiami_1011.s.s.s;

public final class DecryptUtil {
   public static String decryptAppend(byte[] data, String key, StringBuilder sb) {
      sb.append(s.d(data, key));
      return sb.toString();
   }
}
