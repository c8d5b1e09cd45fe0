/*
 * Measures, lays out and draws views straight into bitmaps under native graphics mode, so the
 * pixels read back come from real rendering. Each test builds a view on a plain started Activity
 * and checks single pixels or measured sizes.
 */
package com.fc.feedad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The ad views that no job test draws: each is measured, laid out and drawn into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for. The ARGB_8888 bitmap
        // keeps alpha, so a pixel nothing was drawn on reads 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void hexagonDrawsItsUnselectedStyle() {
        // no unselected style set: drawn as the paint draws by default, filled
        HexagonView star = new HexagonView(activity);
        // Pixels are compared as signed ARGB ints, taken at the view's centre.
        assertEquals(-26317, draw(star, 50, 50).getPixel(25, 25));

        // a stroked star stays stroked once it was selected and is deselected
        star.setNoChooseFill(false);
        assertEquals(0, draw(star, 50, 50).getPixel(25, 25));
        star.selected = true;
        assertEquals(-26317, draw(star, 50, 50).getPixel(25, 25));
        star.selected = false;
        assertEquals(0, draw(star, 50, 50).getPixel(25, 25));
    }

    @Test
    public void hexagonWithWrapContentTakesItsOwnSize() {
        HexagonView star = new HexagonView(activity);
        star.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // With AT_MOST 300 the star settles on 50 by 50, its own size, instead of filling the
        // bound.
        assertEquals(50, star.getMeasuredWidth());
        assertEquals(50, star.getMeasuredHeight());
    }

    @Test
    public void roundedCornersFollowANewSize() {
        RoundedCornerLayout layout = new RoundedCornerLayout(activity);
        layout.setBackgroundColor(Color.RED);
        // The first pass at 100 sets the corners up. The pass at 200 then shows that the top edge
        // and the middle are filled red while the far corner at 199,199 is clipped to transparent.
        draw(layout, 100, 100);
        Bitmap bigger = draw(layout, 200, 200);
        assertEquals(Color.RED, bigger.getPixel(100, 2));
        assertEquals(Color.RED, bigger.getPixel(100, 100));
        assertEquals(0, bigger.getPixel(199, 199));
    }
}
