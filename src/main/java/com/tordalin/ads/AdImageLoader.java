package com.tordalin.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class AdImageLoader implements MMFeedAd.FeedAdVideoListener, NativeADMediaListener, IMediationConfigInitListener, AdEventMarker {

    public final int hashMode;

    public static ImageLoader loader;

    public static AdImageLoader instance;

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
        System.out.println(AdHelper.xorDecode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void onFailed(int i) {
        System.out.println(AdHelper.xorDecode(new byte[] {}, new byte[] {}) + i);
    }

    @Override
    public void onProgressUpdate(long j, long j2) {
    }

    @Override
    public void onVolumeChanged(boolean z) {

    }

    public static void displayImage(ImageView imageView, String str) {
        if (loader != null) {
            ImageViewWrapper imageAware = new ImageViewWrapper(imageView);
            ImageLoaderConfiguration configuration = loader.oo0OO0;
            if (configuration == null) {
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            AdImageLoader listener = loader.ɣ;
            DisplayImageOptions displayOptions = configuration.o0O0oo;
            if (TextUtils.isEmpty(str)) {
                loader.ܛ.tagNames.remove(Integer.valueOf(imageAware.getId()));
                imageAware.getWrappedView();
                Objects.requireNonNull(listener);
                Drawable drawable = displayOptions.ooOOoOoo;
                if (displayOptions.ܛ != 0 || drawable != null) {
                    Resources resources = loader.oo0OO0.oo0OO0_2;
                    int i = displayOptions.ܛ;
                    imageAware.setImageDrawable(i != 0 ? resources.getDrawable(i) : drawable);
                } else {
                    imageAware.setImageDrawable(null);
                }
                imageAware.getWrappedView();
                return;
            }
            DisplayMetrics displayMetrics = loader.oo0OO0.oo0OO0_2.getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            Size maxTextureSize = TextureSizeHolder.maxTextureSize;
            View widthView = imageAware.viewRef.get();
            int width = 0;
            if (widthView != null) {
                ViewGroup.LayoutParams layoutParams = widthView.getLayoutParams();
                int viewWidth = (!imageAware.checkActualViewSize || layoutParams == null || layoutParams.width == -2) ? 0 : widthView.getWidth();
                if (viewWidth <= 0 && layoutParams != null) {
                    viewWidth = layoutParams.width;
                }
                width = viewWidth;
            }
            if (width <= 0) {
                ImageView imageView2 = (ImageView) imageAware.viewRef.get();
                if (imageView2 != null) {
                    width = ImageViewWrapper.readIntField(imageView2, "mMaxWidth");
                }
            }
            if (width > 0) {
                widthPixels = width;
            }
            View heightView = imageAware.viewRef.get();
            int height = 0;
            if (heightView != null) {
                ViewGroup.LayoutParams layoutParams = heightView.getLayoutParams();
                int viewHeight = (!imageAware.checkActualViewSize || layoutParams == null || layoutParams.height == -2) ? 0 : heightView.getHeight();
                if (viewHeight <= 0 && layoutParams != null) {
                    viewHeight = layoutParams.height;
                }
                height = viewHeight;
            }
            if (height <= 0) {
                ImageView imageView3 = (ImageView) imageAware.viewRef.get();
                if (imageView3 != null) {
                    height = ImageViewWrapper.readIntField(imageView3, "mMaxHeight");
                }
            }
            Size targetSize = new Size(widthPixels, height > 0 ? height : heightPixels);
            String str2 = str + "_" + targetSize.width + "" + targetSize.height;
            loader.ܛ.tagNames.put(imageAware.getId(), str2);
            imageAware.getWrappedView();
            Objects.requireNonNull(listener);
            Bitmap bitmap = loader.oo0OO0.ɾ.oo0OO0(str2);
            if (bitmap != null && !bitmap.isRecycled()) {
                AdLogger.debug("Load image from memory cache [%s]", str2);
                if (displayOptions.oo00OOoO != null) {
                    ImageLoadEngine engine = loader.ܛ;
                    ReentrantLock reentrantLock = engine.lockMap.get(str);
                    if (reentrantLock == null) {
                        reentrantLock = new ReentrantLock();
                        engine.lockMap.put(str, reentrantLock);
                    }
                    AdManager loadingInfo = new AdManager(str, imageAware, targetSize, str2, displayOptions, listener, null, reentrantLock);
                    ImageLoadEngine taskEngine = loader.ܛ;
                    Handler handler = ImageLoader.oo0OO0(displayOptions);
                    DisplayBitmapTask displayBitmapTask = new DisplayBitmapTask(taskEngine, bitmap, loadingInfo, handler);
                    if (displayOptions.გ) {
                        displayBitmapTask.run();
                    } else {
                        ImageLoadEngine executorEngine = loader.ܛ;
                        executorEngine.refreshExecutors();
                        executorEngine.fileExecutor.execute(displayBitmapTask);
                    }
                } else {
                    LoadedFrom loadedFrom = LoadedFrom.MEMORY_CACHE;
                    displayOptions.Ȯ.displayBitmap(bitmap, imageAware);
                    imageAware.getWrappedView();
                }
            } else {
                Drawable drawable2 = displayOptions.ೱ;
                if (displayOptions.oo0OO0 != 0 || drawable2 != null) {
                    Resources resources = loader.oo0OO0.oo0OO0_2;
                    int resId = displayOptions.oo0OO0;
                    imageAware.setImageDrawable(resId != 0 ? resources.getDrawable(resId) : drawable2);
                } else if (displayOptions.ป) {
                    imageAware.setImageDrawable(null);
                }
                ImageLoadEngine engine = loader.ܛ;
                ReentrantLock reentrantLock2 = engine.lockMap.get(str);
                if (reentrantLock2 == null) {
                    reentrantLock2 = new ReentrantLock();
                    engine.lockMap.put(str, reentrantLock2);
                }
                AdManager loadingInfo2 = new AdManager(str, imageAware, targetSize, str2, displayOptions, listener, null, reentrantLock2);
                ImageLoadEngine taskEngine = loader.ܛ;
                Handler handler = ImageLoader.oo0OO0(displayOptions);
                LoadAndDisplayImageTask loadAndDisplayImageTask = new LoadAndDisplayImageTask(taskEngine, loadingInfo2, handler);
                if (displayOptions.გ) {
                    loadAndDisplayImageTask.run();
                } else {
                    ImageLoadEngine executorEngine = loader.ܛ;
                    executorEngine.poolExecutor.execute(new DiskCacheLoadTask(executorEngine, loadAndDisplayImageTask));
                }
            }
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
        AdLogger.log(5, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
    }

    public byte[] digest(byte[] bArr) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bArr);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            AdLogger.error(e);
            digest = null;
        }
        return digest;
    }

    // Mode 13 uses the string hash code, every other mode a digest in base 36.
    public String hashKey(String str) {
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
        if (configuration2.ܛ != null || configuration2.ɣ != null) {
            AdLogger.log(5, null, "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configuration2.o0oOooO0 = 4;
        if (configuration2.ܛ != null || configuration2.ɣ != null) {
            AdLogger.log(5, null, "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configuration2.ป = 3;
        configuration2.ใ = true;
        configuration2.o00OoO = new BitmapCache();
        if (configuration2.oOOo0OoO != null) {
            AdLogger.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configuration2.o0o00OO0 = 50 * 1024 * 1024;
        AdImageLoader hashKeyGenerator = new AdImageLoader(14);
        if (configuration2.oOOo0OoO != null) {
            AdLogger.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configuration2.o0O0oo = hashKeyGenerator;
        QueueProcessingType queueProcessingType = QueueProcessingType.LIFO;
        if (configuration2.ܛ != null || configuration2.ɣ != null) {
            AdLogger.log(5, null, "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configuration2.ɾ = queueProcessingType;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.ใ = true;
        builder.ɾ = true;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.o00OoO.inPreferredConfig = config;
        builder.o00OoO = new BitmapFactory.Options();
        configuration2.oo00OOoO = builder.oo0OO0();
        configuration2.o00O0Ooo = new BaseImageDownloader(context, 5000, 30000);
        configuration2.Ȯ = true;
        if (configuration2.ܛ == null) {
            configuration2.ܛ = ExecutorFactory.createExecutor(configuration2.o0oOooO0, configuration2.ป, configuration2.ɾ);
        } else {
            configuration2.ೱ = true;
        }
        if (configuration2.ɣ == null) {
            configuration2.ɣ = ExecutorFactory.createExecutor(configuration2.o0oOooO0, configuration2.ป, configuration2.ɾ);
        } else {
            configuration2.ooOOoOoo = true;
        }
        if (configuration2.oOOo0OoO == null) {
            if (configuration2.o0O0oo == null) {
                configuration2.o0O0oo = new AdImageLoader(13);
            }
            Context appContext = configuration2.oo0OO0;
            AdEventMarker eventMarker = configuration2.o0O0oo;
            long diskCacheSize = configuration2.o0o00OO0;
            File baseDir = ByteCodec.getCacheDir(appContext, false);
            File file = new File(baseDir, "uil-images");
            if (file.exists() || file.mkdir()) {
                baseDir = file;
            }
            if (diskCacheSize > 0) {
                File baseDir2 = ByteCodec.getCacheDir(appContext, true);
                File file2 = new File(baseDir2, "uil-images");
                if (file2.exists() || file2.mkdir()) {
                    baseDir2 = file2;
                }
                try {
                    configuration2.oOOo0OoO = new LruDiskCache(baseDir2, baseDir, eventMarker, diskCacheSize, 0);
                } catch (IOException e) {
                    AdLogger.error(e);
                }
            }
            if (configuration2.oOOo0OoO == null) {
                configuration2.oOOo0OoO = new FilePairLoader(ByteCodec.getCacheDir(appContext, true), baseDir, eventMarker);
            }
        }
        if (configuration2.o00OoO == null) {
            Context appContext2 = configuration2.oo0OO0;
            ActivityManager activityManager = (ActivityManager) appContext2.getSystemService("activity");
            int memoryClass = activityManager.getMemoryClass();
            int memoryClassMb = (appContext2.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : memoryClass;
            int cacheSize = (memoryClassMb * 1024 * 1024) / 8;
            configuration2.o00OoO = new LruMemoryCache(cacheSize);
        }
        if (configuration2.ใ) {
            configuration2.o00OoO = new AdCallbackDispatcher(configuration2.o00OoO, new HashKeyGenerator());
        }
        if (configuration2.o00O0Ooo == null) {
            Context appContext3 = configuration2.oo0OO0;
            configuration2.o00O0Ooo = new BaseImageDownloader(appContext3);
        }
        if (configuration2.oOOo0O0 == null) {
            boolean enabled = configuration2.Ȯ;
            configuration2.oOOo0O0 = new ImageDecoderSettings(enabled);
        }
        if (configuration2.oo00OOoO == null) {
            configuration2.oo00OOoO = new DisplayImageOptions.Builder().oo0OO0();
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration(configuration2, null);
        ImageLoader imageLoader = ImageLoader.ܛ();
        synchronized (imageLoader) {
            if (imageLoader.oo0OO0 == null) {
                AdLogger.debug("Initialize ImageLoader with configuration");
                imageLoader.ܛ = new ImageLoadEngine(configuration);
                imageLoader.oo0OO0 = configuration;
            } else {
                AdLogger.log(5, null, "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
        loader = ImageLoader.ܛ();
    }
}
