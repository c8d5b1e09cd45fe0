package com.tordalin.ads;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.oo0OO0;

public class ImageRequest {

    public final String uri;
    public final String cacheKey;
    public final Size targetSize;
    public final ImageScaleType scaleType;
    public final ViewScaleType viewScaleType;
    public final ImageDownloader downloader;
    public final Object extra;
    public final boolean syncLoading;
    public final BitmapFactory.Options decodeOptions;


    public ImageRequest(String uri, String cacheKey, String sourceUri, Size targetSize, ViewScaleType viewScaleType,
                           ImageDownloader downloader, oo0OO0 options) {
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.targetSize = targetSize;
        this.scaleType = options.o0o00OO0;
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.extra = options.o00O0Ooo;
        this.syncLoading = options.o0O0oo;
        this.decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDensity = options.o00OoO.inDensity;
        decodeOptions.inDither = options.o00OoO.inDither;
        decodeOptions.inInputShareable = options.o00OoO.inInputShareable;
        decodeOptions.inJustDecodeBounds = options.o00OoO.inJustDecodeBounds;
        decodeOptions.inPreferredConfig = options.o00OoO.inPreferredConfig;
        decodeOptions.inPurgeable = options.o00OoO.inPurgeable;
        decodeOptions.inSampleSize = options.o00OoO.inSampleSize;
        decodeOptions.inScaled = options.o00OoO.inScaled;
        decodeOptions.inScreenDensity = options.o00OoO.inScreenDensity;
        decodeOptions.inTargetDensity = options.o00OoO.inTargetDensity;
        decodeOptions.inTempStorage = options.o00OoO.inTempStorage;
        decodeOptions.inPreferQualityOverSpeed = options.o00OoO.inPreferQualityOverSpeed;
        decodeOptions.inBitmap = options.o00OoO.inBitmap;
        decodeOptions.inMutable = options.o00OoO.inMutable;
    }

}
