/*
 * Sets up a process-wide image loader for ad images and shows those images in ImageViews, while
 * also acting as a listener for feed-ad video and native media events, a listener for mediation
 * config init, and a disk-cache file name generator. getInstance lazily builds one shared instance
 * through the Context constructor, which configures and initialises the library's singleton
 * ImageLoader and stores it in the static loader field. displayImage does nothing until that has
 * happened. The int constructor skips all library setup and only fixes the mode used by generate.
 */
package com.tordalin.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.L;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class AdImageLoader implements MMFeedAd.FeedAdVideoListener, NativeADMediaListener, IMediationConfigInitListener, FileNameGenerator {

    /**
     * Fixed at construction; the Context constructor sets 0, so the shared instance always takes
     * the digest branch in generate.
     */
    public final int hashMode;

    /**
     * Stays null until the Context constructor runs, so displayImage calls made before getInstance
     * are silently skipped.
     */
    public static ImageLoader loader;

    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed object under
     * double-checked locking.
     */
    public static volatile AdImageLoader instance;

    /**
     * Only the first call's Context is used; later calls ignore their argument and return the same
     * instance.
     */
    public static AdImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdImageLoader.class) {
                if (instance == null) {
                    instance = new AdImageLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Touches neither loader nor instance; an object built this way is only useful for generate.
     */
    public AdImageLoader(int hashMode) {
        this.hashMode = hashMode;
    }


    /**
     * Every video and media callback in this class except the two below has an empty body, so
     * those events are received and dropped.
     */
    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onVideoError(MMAdError mmAdError) {

    }

    @Override
    public void onVideoError(AdError adError) {

    }

    @Override
    public void onSuccess() {
        // Reports successful config init by printing text decoded by AdUtils.xorDecode to standard
        // output.
        System.out.println(AdUtils.xorDecode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void onFailed(int code) {
        // The failure code is appended after the decoded text.
        System.out.println(AdUtils.xorDecode(new byte[] {}, new byte[] {}) + code);
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVolumeChanged(boolean mute) {

    }

    public static void displayImage(ImageView imageView, String url) {
        if (loader != null) {
            // Wrapping the view in ImageViewAware lets the library bind the request to that view.
            loader.displayImage(url, new ImageViewAware(imageView));
        }
    }

    /**
     * A marker that is not an ImageTarget throws ClassCastException; a null marker passes the cast
     * and then fails requireNonNull. The bitmap is only set on the main thread; on any other
     * thread it is never set.
     */
    public void displayBitmap(Bitmap bitmap, Marker marker) {
        ImageTarget imageTarget = (ImageTarget) marker;
        Objects.requireNonNull(imageTarget);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = imageTarget.viewRef.get();
            // A null view means the target is gone, so nothing is set.
            if (view != null) {
                ((ImageView) view).setImageBitmap(bitmap);
                return;
            }
            return;
        }
        L.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
    }

    public byte[] digest(byte[] bytes) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bytes);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
            // On NoSuchAlgorithmException the exception is passed to L.e and null is returned.
            digest = null;
        }
        return digest;
    }

    // Mode 13 uses the string hash code, every other mode a digest in base 36.
    @Override
    public String generate(String imageUri) {
        // In the digest branch the bytes are read as a signed two's-complement number, made
        // non-negative by abs, and then written with digits 0-9 and a-z. For example, {0x01, 0x00}
        // is 256, which gives "74", and {0xFF} is -1, which gives "1".
        switch (this.hashMode) {
            case 13:
                // hashCode can be negative, so names in this mode may start with a minus sign.
                return String.valueOf(imageUri.hashCode());
            default:
                // getBytes uses the platform default charset.
                byte[] digest = digest(imageUri.getBytes());
                return new BigInteger(digest).abs().toString(36);
        }
    }

    public AdImageLoader(Context context) {
        hashMode = 0;
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // Up to four downloads and decodes run at once.
        configBuilder.threadPoolSize(4);
        configBuilder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        // Keeps only one decoded size per URI in the memory cache.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.memoryCache(new BitmapCache());
        // 50 MiB, or 52,428,800 bytes, of disk cache.
        configBuilder.diskCacheSize(50 * 1024 * 1024);
        // Disk file names come from Md5FileNameGenerator, not from this class's generate.
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO means the most recently requested images load first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha.
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.decodingOptions(new BitmapFactory.Options());
        configBuilder.defaultDisplayImageOptions(optionsBuilder.build());
        // 5000 ms connect timeout and 30000 ms read timeout.
        configBuilder.imageDownloader(new BaseImageDownloader(context, 5000, 30000));
        configBuilder.writeDebugLogs();
        ImageLoaderConfiguration configuration = configBuilder.build();
        ImageLoader.getInstance().init(configuration);
        loader = ImageLoader.getInstance();
    }
}
