/*
 * Delivers one progress update for an image URI to an ImageLoadingProgressListener when run. It
 * passes the view wrapped by the ImageAware, and width and height serve as the listener's current
 * and total counts.
 */
package com.tordalin.ads;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageDisplayRunnable implements Runnable {

    public final ImageLoadingProgressListener listener;
    public final String uri;
    public final ImageAware imageAware;

    public final int width;
    public final int height;

    public ImageDisplayRunnable(ImageLoadingProgressListener listener, String uri, ImageAware imageAware, int width, int height) {
        this.listener = listener;
        this.uri = uri;
        this.imageAware = imageAware;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        listener.onProgressUpdate(uri, imageAware.getWrappedView(), width, height);
    }
}
