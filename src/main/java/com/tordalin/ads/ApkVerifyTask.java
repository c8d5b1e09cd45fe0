/*
 * Background job that checks whether the downloaded APK for a URL parses as a package archive. If
 * it does, it posts AdTimeoutRunnable with the file on Downloader's main handler; otherwise it
 * posts NoOpRunnable(1). Whatever happens, the key is removed from Downloader.pendingDownloads
 * under that list's lock, so the same download can be queued again.
 */
package com.tordalin.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

public final class ApkVerifyTask implements Runnable {
    public final Context appContext;
    public final long timestamp;
    public final String url;
    public final String pendingKey;
    
    public ApkVerifyTask(Context context, String url, String key, long timestamp) {
        this.appContext = context;
        this.url = url;
        this.pendingKey = key;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        try {
            File apk = Downloader.getApkFile(appContext, url, pendingKey, timestamp);
            if (apk.exists()) {
                boolean archiveValid = false;
                try {
                    // Parsing the archive is the validity test. A null PackageInfo or any
                    // exception counts as invalid.
                    PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        archiveValid = true;
                    }
                } catch (Exception ignored) {
                }
                if (archiveValid) {
                    Downloader.mainHandler.post(new AdTimeoutRunnable(apk));
                    return;
                }
            }
            // Reached for a missing file or an unparseable archive. An exception from getApkFile
            // skips this post and goes straight to the finally block.
            Downloader.mainHandler.post(new NoOpRunnable(1));
        } catch (Throwable ignored) {
            
        } finally {
            ArrayList<?> pending = Downloader.pendingDownloads;
            synchronized (pending) {
                pending.remove(pendingKey);
            }
        }
    }
}
