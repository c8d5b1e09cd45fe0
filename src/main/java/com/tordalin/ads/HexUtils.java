/*
 * Turns bytes into lowercase hex text, two digits per byte, and turns bytes into UTF-8 text;
 * PersistentMap builds its keys with encode.
 */
package com.tordalin.ads;

import java.nio.charset.StandardCharsets;

/** Hex text of bytes, and UTF-8 text of bytes read back from such hex. */
public final class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits of a negative byte. For example, byte
            // -1 (0xff) gives index 15 twice, so "ff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
