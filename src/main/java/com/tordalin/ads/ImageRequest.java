/*
 * Holds everything needed to decode one image: the URI, cache key, target size, scale types, the
 * downloader with its extra object, and a separate BitmapFactory.Options. The constructor reads
 * the scale type, downloader extra and EXIF flag from DisplayImageOptions, then copies the
 * decoding options field by field. Because of this copy, later assignments to the options object's
 * primitive fields do not change this request.
 */
package com.tordalin.ads;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageRequest {

    public final String uri;
    public final String cacheKey;
    public final ImageSize targetSize;
    public final ImageScaleType scaleType;
    public final ViewScaleType viewScaleType;
    public final ImageDownloader downloader;
    public final Object extra;
    public final boolean considerExifParams;
    public final BitmapFactory.Options decodeOptions;


    public ImageRequest(String uri, String cacheKey, String sourceUri, ImageSize targetSize, ViewScaleType viewScaleType,
                           ImageDownloader downloader, DisplayImageOptions options) {
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.targetSize = targetSize;
        this.scaleType = options.getImageScaleType();
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.extra = options.getExtraForDownloader();
        this.considerExifParams = options.isConsiderExifParams();
        // Reference-typed fields such as inTempStorage and inBitmap are copied as references, so
        // this request shares the same temp buffer and reuse bitmap as the source options.
        this.decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDensity = options.getDecodingOptions().inDensity;
        decodeOptions.inDither = options.getDecodingOptions().inDither;
        decodeOptions.inInputShareable = options.getDecodingOptions().inInputShareable;
        // inJustDecodeBounds carries over too, so a bounds-only setting in the source options also
        // makes this request decode bounds only.
        decodeOptions.inJustDecodeBounds = options.getDecodingOptions().inJustDecodeBounds;
        decodeOptions.inPreferredConfig = options.getDecodingOptions().inPreferredConfig;
        decodeOptions.inPurgeable = options.getDecodingOptions().inPurgeable;
        decodeOptions.inSampleSize = options.getDecodingOptions().inSampleSize;
        decodeOptions.inScaled = options.getDecodingOptions().inScaled;
        decodeOptions.inScreenDensity = options.getDecodingOptions().inScreenDensity;
        decodeOptions.inTargetDensity = options.getDecodingOptions().inTargetDensity;
        decodeOptions.inTempStorage = options.getDecodingOptions().inTempStorage;
        decodeOptions.inPreferQualityOverSpeed = options.getDecodingOptions().inPreferQualityOverSpeed;
        decodeOptions.inBitmap = options.getDecodingOptions().inBitmap;
        decodeOptions.inMutable = options.getDecodingOptions().inMutable;
    }

}
