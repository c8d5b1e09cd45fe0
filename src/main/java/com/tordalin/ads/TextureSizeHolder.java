/*
 * Queries GL_MAX_TEXTURE_SIZE once at class initialization and keeps it as a square ImageSize.
 * Math.max sets a floor of 2048, so a reported 4096 gives 4096x4096 and a reported 0 gives
 * 2048x2048.
 */
package com.tordalin.ads;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public final class TextureSizeHolder {

    public static ImageSize maxTextureSize;

    static {
        int[] result = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, result, 0);
        int maxSize = Math.max(result[0], 2048);
        maxTextureSize = new ImageSize(maxSize, maxSize);
    }
}
