/*
 * Holds the executors for image-loading work and recreates them after they are shut down. The
 * constructor builds two executors with the same pool size, priority and queue order, plus a task
 * distributor. It keeps those three settings so refreshExecutors can rebuild either executor
 * identically.
 */
package com.tordalin.ads;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 执行器管理器
 */
public class ExecutorManager {

    /**
     * The Tag names.
     */
    public final Map<Integer, String> tagNames = SyncMapFactory.newSyncMap();
    /**
     * The Lock map.
     */
    public final Map<String, ReentrantLock> lockMap = new WeakHashMap<>();
    /**
     * The Cache enabled.
     */
    public final AtomicBoolean cacheEnabled = new AtomicBoolean(false);
    /**
     * The Disk enabled.
     */
    public final AtomicBoolean diskEnabled = new AtomicBoolean(false);
    /**
     * The Paused.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * The Lock.
     */
    public final Object lock = new Object();
    /**
     * The Config.
     */
    public final ImageLoaderConfiguration config;
    /**
     * Thread pool size, thread priority and queue order of the executors made here.
     */
    public final int threadPoolSize;
    /**
     * Kept after construction only so refreshExecutors can recreate executors with the same
     * settings.
     */
    public final int threadPriority;
    public final QueueProcessingType tasksProcessingType;
    /**
     * The Task executor.
     */
    public Executor taskExecutor;
    /**
     * The File executor.
     */
    public Executor fileExecutor;
    /**
     * The Pool executor.
     */
    public Executor poolExecutor;

    /**
     * 构造函数
     *
     * @param config 通用图像加载器配置
     */
    public ExecutorManager(ImageLoaderConfiguration config, int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType) {
        this.config = config;
        this.threadPoolSize = threadPoolSize;
        this.threadPriority = threadPriority;
        this.tasksProcessingType = tasksProcessingType;
        // taskExecutor and fileExecutor are separate pools built from identical settings, so work
        // on one does not queue behind the other.
        this.taskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
        this.fileExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
        // The distributor comes from a separate factory method and takes none of the pool
        // settings.
        this.poolExecutor = DefaultConfigurationFactory.createTaskDistributor();
    }


    /**
     * 刷新执行器
     */
    public final void refreshExecutors() {
        // Both executors must be ExecutorService instances for these casts to succeed. A shut-down
        // executor is replaced, one still running is kept, and poolExecutor is never refreshed
        // here.
        if (((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
        }
        // Each check is independent, so one executor can be rebuilt while the other keeps running
        // its tasks.
        if (((ExecutorService) fileExecutor).isShutdown()) {
            fileExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
        }

    }
}
