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

    public final int hashMode;

    public static ImageLoader loader;

    public static volatile AdImageLoader instance;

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

    public AdImageLoader(int i) {
        hashMode = i;
    }


    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {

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
        System.out.println(AdUtils.xorDecode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void onFailed(int i) {
        System.out.println(AdUtils.xorDecode(new byte[] {}, new byte[] {}) + i);
    }

    @Override
    public void onProgressUpdate(long j, long j2) {
    }

    @Override
    public void onVolumeChanged(boolean z) {

    }

    public static void displayImage(ImageView imageView, String str) {
        if (loader != null) {
            ImageViewAware imageAware = new ImageViewAware(imageView);
            loader.displayImage(str, imageAware);
        }
    }

    public void displayBitmap(Bitmap bitmap, Marker marker) {
        ImageTarget imageTarget = (ImageTarget) marker;
        Objects.requireNonNull(imageTarget);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = imageTarget.viewRef.get();
            if (view != null) {
                ((ImageView) view).setImageBitmap(bitmap);
                return;
            }
            return;
        }
        L.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
    }

    public byte[] digest(byte[] bArr) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bArr);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
            digest = null;
        }
        return digest;
    }

    // Mode 13 uses the string hash code, every other mode a digest in base 36.
    @Override
    public String generate(String str) {
        switch (this.hashMode) {
            case 13:
                return String.valueOf(str.hashCode());
            default:
                byte[] digest = digest(str.getBytes());
                return new BigInteger(digest).abs().toString(36);
        }
    }

    public AdImageLoader(Context context) {
        hashMode = 0;
        ImageLoaderConfiguration.Builder configuration2 = new ImageLoaderConfiguration.Builder(context);
        configuration2.threadPoolSize(4);
        configuration2.threadPriority(3);
        configuration2.denyCacheImageMultipleSizesInMemory();
        configuration2.memoryCache(new BitmapCache());
        configuration2.diskCacheSize(50 * 1024 * 1024);
        FileNameGenerator hashKeyGenerator = new Md5FileNameGenerator();
        configuration2.diskCacheFileNameGenerator(hashKeyGenerator);
        QueueProcessingType queueProcessingType = QueueProcessingType.LIFO;
        configuration2.tasksProcessingOrder(queueProcessingType);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        Bitmap.Config config = Bitmap.Config.RGB_565;
        builder.bitmapConfig(config);
        builder.decodingOptions(new BitmapFactory.Options());
        configuration2.defaultDisplayImageOptions(builder.build());
        configuration2.imageDownloader(new BaseImageDownloader(context, 5000, 30000));
        configuration2.writeDebugLogs();
        ImageLoaderConfiguration configuration = configuration2.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        loader = ImageLoader.getInstance();
    }
}
