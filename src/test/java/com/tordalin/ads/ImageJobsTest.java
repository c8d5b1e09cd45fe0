package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The image job: an ad image shown in an ImageView through Universal Image Loader and its caches. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    Activity activity;

    @Before
    public void setUp() {
        // The reset runs at setup as well as after each test, so a loader left initialised by
        // another test class in the same process is also discarded.
        forgetTheLoader();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void forgetTheLoader() {
        if (ImageLoader.getInstance().isInited()) {
            // destroy() is only called on an initialised loader; both AdImageLoader statics are
            // then cleared so no loader state carries into the next test.
            ImageLoader.getInstance().destroy();
        }
        AdImageLoader.instance = null;
        AdImageLoader.loader = null;
    }

    String writePng(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel is red, so any pixel inside the 8 by 6 bitmap, such as (3, 3), can be
        // checked after decoding.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress must succeed, or the later size and colour checks would test an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return "file://" + file.getPath();
    }

    /** Shows the image and gives the loader's threads up to waitMs to hand it to the view. */
    ImageView show(String url, int waitMs) throws InterruptedException {
        ImageView view = new ImageView(activity);
        AdImageLoader.getInstance(activity).displayImage(view, url);
        // Polls every 20 ms at most waitMs / 20 times: 5000 gives 250 tries and 1000 gives 50. The
        // loop stops early once a drawable is set; each round idles the main looper so work posted
        // from the loader's threads runs.
        for (int i = 0; i < waitMs / 20 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    static Bitmap shown(ImageView view) {
        assertNotNull(view.getDrawable());
        // Casts to BitmapDrawable, so a different drawable type fails the test with
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void anAdImageIsShownFromItsFileThenFromTheMemoryAndDiskCaches() throws Exception {
        String url = writePng("ad.png", 8, 6);
        Bitmap first = shown(show(url, 5000));
        assertEquals(8, first.getWidth());
        assertEquals(6, first.getHeight());
        assertEquals(Color.RED, first.getPixel(3, 3));
        // The first load must also have written the image into the disk cache under its URL.
        File onDisk = ImageLoader.getInstance().getDiskCache().get(url);
        assertTrue(onDisk.exists());

        // Deleting the source file means the second show can only come from a cache; getting the
        // very same Bitmap object shows it came from memory.
        assertTrue(new File(url.substring("file://".length())).delete());
        assertSame(first, shown(show(url, 5000)));

        ImageLoader.getInstance().clearMemoryCache();
        // With memory cleared and the file gone, only the disk cache can supply this new Bitmap,
        // which must still decode to 8 pixels wide and red.
        Bitmap fromDisk = shown(show(url, 5000));
        assertNotSame(first, fromDisk);
        assertEquals(8, fromDisk.getWidth());
        assertEquals(Color.RED, fromDisk.getPixel(3, 3));
    }

    @Test
    public void anImageThatFailsToLoadLeavesTheViewEmpty() throws Exception {
        ImageView view = show("file://" + new File(activity.getCacheDir(), "missing.png").getPath(), 1000);
        assertNull(view.getDrawable());
        // A failed load must not leave any entry in the memory cache.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
