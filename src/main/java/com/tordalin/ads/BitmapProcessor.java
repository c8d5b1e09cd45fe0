/*
 * Single-method contract that takes a Bitmap and returns the Bitmap to use in its place.
 */
package com.tordalin.ads;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
