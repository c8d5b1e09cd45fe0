/*
 * RC4 stream cipher over a byte array with a string key; because output is the input XORed with a
 * keystream, the same call both encrypts and decrypts.
 */
package com.tordalin.ads;

public abstract class Rc4Cipher {
    static {
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
    }

    public static byte[] rc4Crypt(byte[] sourceBytes, String key) {
        int[] state = new int[256];
        // The key is repeated to fill 256 chars, so an empty key makes the modulo divide by zero
        // and throw ArithmeticException.
        char[] keyChars = new char[256];

        int keyLength = key.length();
        int sourceLength = sourceBytes.length;

        int loopIndex, outputByteIndex;

        // 初始化状态向量和盐
        for (loopIndex = 0; loopIndex < 256; loopIndex++) {
            keyChars[loopIndex] = key.charAt(loopIndex % keyLength);
            state[loopIndex] = loopIndex;
        }
        int mixIndex = 0, swapValue;
        // 扰乱状态向量
        for (loopIndex = 0; loopIndex < 256; loopIndex++) {
            swapValue = state[loopIndex];

            // Key scheduling: each slot is swapped with one chosen by the running sum of state and
            // key char, taken modulo 256; the full char value is added before the modulo.
            mixIndex = (mixIndex + swapValue + keyChars[loopIndex]) % 256;
            state[loopIndex] = state[mixIndex];
            state[mixIndex] = swapValue;
        }

        int stepIndex = 0;
        mixIndex = 0;
        int stateValue;

        // An empty source skips the loop and returns an empty array.
        byte[] outputBytes = new byte[sourceBytes.length];

        // For each byte, i advances by one and j by state[i], the two slots are swapped, and their
        // sum modulo 256 indexes the keystream byte.
        for (outputByteIndex = 0; outputByteIndex < sourceLength; outputByteIndex++) {
            stepIndex = (stepIndex + 1) % 256;
            stateValue = state[stepIndex];
            mixIndex = (mixIndex + stateValue) % 256;

            state[stepIndex] = state[mixIndex];
            state[mixIndex] = stateValue;

            // After the swap, state[stepIndex] holds the old state[mixIndex], so the sum is the
            // standard one; the byte cast keeps the low 8 bits, which undoes the sign extension of
            // the source byte.
            outputBytes[outputByteIndex] = (byte) (state[(state[stepIndex] + stateValue) % 256] ^ sourceBytes[outputByteIndex]);
        }
        return outputBytes;
    }
}
