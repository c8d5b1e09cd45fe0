/*
 * Static decrypt entry point taking a data array and a key array.
 */
package com.gamelt.qmgdjjzb2.mi;

/** Holds the place of the game's hidden texts; it decodes none of them. */
public final class StringFog {
    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }
}
