/*
 * Wraps an ImageView as an ImageTarget and offers a reflective helper that reads int fields
 * declared on ImageView.
 */
package com.tordalin.ads;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Field;

public class ImageViewWrapper extends ImageTarget {

    public ImageViewWrapper(ImageView imageView) {
        super(imageView);
    }

    // Reads a private int field of ImageView; returns 0 when unset, out of range or unreadable.
    public static int readIntField(Object target, String fieldName) {
        try {
            // getDeclaredField sees only fields declared by ImageView itself, not its
            // superclasses, so an unknown name throws and reaches the catch.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The unboxing cast throws if the field is not an int, and the catch handles that too.
            int value = (Integer) field.get(target);
            // Only values from 1 to Integer.MAX_VALUE - 1 pass through: 250 comes back as 250,
            // while -1, 0 and MAX_VALUE all come back as 0.
            if (value <= 0 || value >= Integer.MAX_VALUE) {
                value = 0;
            }
            return value;
        } catch (Exception e) {
            L.e(e);
            return 0;
        }
    }

    public View getImageView() {
        return (ImageView) viewRef.get();
    }
}
