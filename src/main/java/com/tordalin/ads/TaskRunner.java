/*
 * Runnable that calls loadCache on the AdCacheManager, passing that manager's dayOfYear as read
 * when run starts.
 */
package com.tordalin.ads;

/** Loads an AdCacheManager's file of the day off the caller's thread. */
public final class TaskRunner implements Runnable {
    public final AdCacheManager manager;

    public TaskRunner(AdCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadCache(manager.dayOfYear);
    }
}
