/*
 * Sends an image load task to one of two executors of an ExecutorManager, depending on whether
 * Universal Image Loader's disk cache already holds a file for the URI.
 */
package com.tordalin.ads;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class DiskCacheLoadTask implements Runnable {
    public final ExecutorManager engine;
    public final Runnable task;
    public final String uri;

    public DiskCacheLoadTask(ExecutorManager executorManager, String uri, Runnable loadAndDisplayImageTask) {
        this.engine = executorManager;
        this.uri = uri;
        this.task = loadAndDisplayImageTask;
    }

    public void run() {
        File file = ImageLoader.getInstance().getDiskCache().get(this.uri);

        // A null lookup result and a cached path that no longer exists on disk both count as a
        // miss.
        boolean fileExists = (file != null && file.exists());
        // Runs before either executor field is read, so the task is submitted to whatever
        // executors exist after the refresh.
        this.engine.refreshExecutors();
        if (fileExists) {
            this.engine.fileExecutor.execute(this.task);
        } else {
            this.engine.taskExecutor.execute(this.task);
        }
    }
}
