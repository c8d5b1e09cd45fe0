package com.tordalin.ads;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
    public final com.nostra13.universalimageloader.core.u263 config;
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
    public ExecutorManager(com.nostra13.universalimageloader.core.u263 config) {
        this.config = config;
        this.taskExecutor = config.ܛ;
        this.fileExecutor = config.ɣ;
        this.poolExecutor = Executors.newCachedThreadPool(new ExecutorFactory.NamedThreadFactory(5, ""));
    }


    /**
     * 刷新执行器
     */
    public final void refreshExecutors() {
        if (!config.ೱ && ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = ExecutorFactory.createExecutor(config.o0oOooO0, config.ป, config.ใ);
        }
        if (!config.ooOOoOoo && ((ExecutorService) fileExecutor).isShutdown()) {
            fileExecutor = ExecutorFactory.createExecutor(config.o0oOooO0, config.ป, config.ใ);
        }

    }
}
