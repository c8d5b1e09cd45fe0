/*
 * Holds a shared main-thread handler and a pending-download list, and names apk files
 * key_timestamp.apk, so key game at 1000 gives game_1000.apk. The files go in the app's external
 * downloads directory.
 */
package com.tordalin.ads;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

/** Where downloaded apks are kept, and which downloads are still being checked. */
public final class Downloader {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayList<String> pendingDownloads = new ArrayList<>();

    /** The file an apk downloaded from the url under this key at this time is saved as. */
    public static File getApkFile(Context context, String url, String key, long timestamp) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is unavailable, so internal files are
        // used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, key + "_" + timestamp + ".apk");
    }
}
