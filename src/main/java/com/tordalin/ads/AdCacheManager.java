/*
 * Keeps a per-app, optionally tagged, daily cache. The constructor derives a file-name prefix from
 * a hash of the package name and the tag, records today's day of year, and queues a TaskRunner on
 * a shared single-thread executor. loadCache reads today's serialized map into memory at most once
 * under a lock, or deletes earlier days' files when today's file is missing. queryCount and
 * recordClick hash their keys with hashHex and pass them to helpers created on first use, and
 * recordClick then queues follow-up work on the same executor, so background tasks run one at a
 * time in submission order.
 */
package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdCacheManager {

    public static final ErrorReporter ruleCheck = new ErrorReporter(1);
    /**
     * One executor is shared by every instance, so the constructor's task and the click follow-ups
     * from all managers run serially.
     */
    public static final ExecutorService executor;
    public final Context appContext;
    public AdEventRelay counter;
    public KeyedTracker diskWriter;
    /**
     * Filled only by loadCache, from today's file.
     */
    public final HashMap cache = new HashMap<>();
    public boolean cleanupEnabled = false;
    public String cacheKeyPrefix = AdUtils.xorDecode(new byte[0], new byte[0]);
    /**
     * Captured once at construction, so an instance that lives past midnight keeps reading the
     * file of the day it was created.
     */
    public int dayOfYear = 0;
    /**
     * Guards loaded, so concurrent loadCache calls read the file at most once.
     */
    public final Object lock = new Object();
    public boolean loaded = false;

    static {
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        executor = Executors.newSingleThreadExecutor();
    }

    public AdCacheManager(Context context, String tag) {
        this.appContext = context.getApplicationContext();
        this.cleanupEnabled = true;
        this.dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The prefix is a hash of a decoded constant plus the package name, so each package gets
        // its own file names.
        String prefix = AdCacheManager.hashHex(AdUtils.xorDecode(new byte[]{}, new byte[]{}) + this.appContext.getPackageName());
        // hashHex returns an empty string only on empty input or a missing digest algorithm, and a
        // decoded fallback prefix is used in that case.
        if (TextUtils.isEmpty(prefix)) {
            prefix = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        }
        // With a tag, the name becomes the prefix, a decoded separator, then the tag, so instances
        // with different tags use different files.
        this.cacheKeyPrefix = TextUtils.isEmpty(tag) ? prefix : UrlBuilder.create(prefix).append(AdUtils.xorDecode(new byte[]{}, new byte[]{})).append(tag).toString();
        executor.execute(new TaskRunner(this));
    }

    /**
     * Day 45 gives the prefix, a decoded separator and "45"; loadCache passes day numbers from 0
     * up to today here.
     */
    public final String fileNameFor(int day) {
        return this.cacheKeyPrefix + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + day;
    }

    // Loads today's cache file once; if it does not exist, removes the files of the days before today.
    public final void loadCache(int today) {
        synchronized (this.lock) {
            try {
                if (!this.loaded) {
                    // Set before reading, so a corrupt or unreadable file is not retried by later
                    // calls.
                    this.loaded = true;
                    File file = this.appContext.getFileStreamPath(this.fileNameFor(this.dayOfYear));
                    if (file.exists()) {
                        Map map = null;
                        InputStream inputStream = null;
                        ObjectInputStream objectInputStream = null;
                        try {
                            inputStream = new FileInputStream(file);
                            objectInputStream = new ObjectInputStream(inputStream);
                            Object stored = objectInputStream.readObject();
                            // Anything other than a Map, or a failed read, leaves map null and the
                            // cache untouched.
                            if (stored instanceof Map) {
                                map = (Map) stored;
                            }
                        } catch (Throwable ignored) {
                        } finally {
                            try {
                                // Closing the ObjectInputStream also closes the FileInputStream
                                // under it, so only one close is needed.
                                if (objectInputStream != null) {
                                    objectInputStream.close();
                                } else if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }
                        if (map != null && map.size() > 0) {
                            this.cache.putAll(map);
                        }
                    } else if (this.cleanupEnabled) {
                        // Deletes the files for days 0 to today-1; this bound comes from the today
                        // argument, while the read above uses dayOfYear.
                        for (int i = 0; i < today; ++i) {
                            File staleFile = this.appContext.getFileStreamPath(this.fileNameFor(i));
                            if (staleFile.exists()) {
                                staleFile.delete();
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // Hex string of the digest of the input, or "" on empty input or missing algorithm.
    public static String hashHex(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(AdUtils.xorDecode(new byte[]{}, new byte[]{})).digest(input.getBytes());
            int length = digest.length;
            String result = "";
            for (int i = 0; i < length; ++i) {
                // Masking with 255 turns a signed byte into 0..255, so byte -1 gives "ff" and byte
                // 10 gives "a".
                String hex = Integer.toHexString(digest[i] & 255);
                if (hex.length() == 1) {
                    // One-digit values get a decoded prefix before being appended.
                    hex = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + hex;
                }
                result = result + hex;
            }
            return result;
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0 for a null context, an empty key or any exception from the relay; otherwise the
     * relay looks the count up by the hashed key.
     */
    public final int queryCount(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        if (this.counter == null) {
            this.counter = new AdEventRelay(this);
        }
        AdEventRelay counter = this.counter;
        try {
            return counter.getCacheInt(AdCacheManager.hashHex(key));
        }
        catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Records the hashed key in a KeyedTracker created on first use, then always queues an
     * AdTimeoutRunnable for it on the shared executor, even when record threw.
     */
    public final void recordClick(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (this.diskWriter == null) {
            this.diskWriter = new KeyedTracker(this);
        }
        KeyedTracker tracker = this.diskWriter;
        try {
            tracker.record(AdCacheManager.hashHex(key));
        }
        catch (Exception ignored) {
        }
        finally {
            if (tracker != null) {
                executor.execute(new AdTimeoutRunnable(tracker, null));
            }
        }
    }

}
