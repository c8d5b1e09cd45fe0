package com.tordalin.ads;

public abstract class Rc4Cipher {
    static {
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
    }

    public static byte[] rc4Crypt(byte[] sourceBytes, String str) {
        int[] iArray = new int[256];
        char[] mStringTemp = new char[256];

        int strLen = str.length();
        int sourceBytesLen = sourceBytes.length;

        int loopIndex, outputByteIndex;

        // 初始化状态向量和盐
        for (loopIndex = 0; loopIndex < 256; loopIndex++) {
            mStringTemp[loopIndex] = str.charAt(loopIndex % strLen);
            iArray[loopIndex] = loopIndex;
        }
        int i1 = 0, i2;
        // 扰乱状态向量
        for (loopIndex = 0; loopIndex < 256; loopIndex++) {
            i2 = iArray[loopIndex];

            i1 = (i1 + i2 + mStringTemp[loopIndex]) % 256;
            iArray[loopIndex] = iArray[i1];
            iArray[i1] = i2;
        }

        int swap = 0;
        i1 = 0;
        int temp1;

        byte[] outputBytes = new byte[sourceBytes.length];

        for (outputByteIndex = 0; outputByteIndex < sourceBytesLen; outputByteIndex++) {
            swap = (swap + 1) % 256;
            temp1 = iArray[swap];
            i1 = (i1 + temp1) % 256;

            iArray[swap] = iArray[i1];
            iArray[i1] = temp1;

            outputBytes[outputByteIndex] = (byte) (iArray[(iArray[swap] + temp1) % 256] ^ sourceBytes[outputByteIndex]);
        }
        return outputBytes;
    }
}
