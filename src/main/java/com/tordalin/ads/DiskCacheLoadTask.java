package com.tordalin.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.io.File;

public class DiskCacheLoadTask implements Runnable {
    public final ExecutorManager engine;
    public final LoadAndDisplayImageTask task;

    public DiskCacheLoadTask(ExecutorManager executorManager, LoadAndDisplayImageTask loadAndDisplayImageTask) {
        this.engine = executorManager;
        this.task = loadAndDisplayImageTask;
    }

    public void run() {
        File file = this.engine.config.diskCache.getFile(this.task.uri);

        boolean fileExists = (file != null && file.exists());
        this.engine.refreshExecutors();
        if (fileExists) {
            this.engine.fileExecutor.execute(this.task);
        } else {
            this.engine.taskExecutor.execute(this.task);
        }
    }
}
