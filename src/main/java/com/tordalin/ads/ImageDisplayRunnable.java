package com.tordalin.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

public class ImageDisplayRunnable implements Runnable {

    public final LoadAndDisplayImageTask task;

    public final int width;
    public final int height;

    public ImageDisplayRunnable(LoadAndDisplayImageTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        task.oOOo0O0.oo0OO0(task.ɾ, ((ImageViewWrapper) task.o00OoO).getImageView(), width, height);
    }
}
