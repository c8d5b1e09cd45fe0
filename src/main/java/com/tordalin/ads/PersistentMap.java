/*
 * Keeps one process-wide HashMap, guarded by a static lock and filled lazily from a serialized Map
 * in the app-private file. getEntries reads the file on the first call only. A missing or
 * unreadable file, or one that holds something other than a Map, leaves the map empty, and the
 * read is not retried. getInstance keeps one instance, but every instance shares the same map and
 * lock. The two KeyValueStore fields start null.
 */
package com.tordalin.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A small key-value store kept in the app's private file "share_prefs" (PrefsSaveTask writes it
 * back). Every instance works on the one map of the process, loaded from the file on first use,
 * so stores made in different places do not overwrite each other's entries.
 */
public final class PersistentMap {
    public static final String FILE_NAME = "share_prefs";
    /**
     * A single-thread executor, so work submitted here runs one task at a time in submission
     * order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    private static final Object sharedLock = new Object();
    /**
     * Static, so the map outlives any one instance; it stays null until the first getEntries call.
     */
    private static HashMap sharedEntries;
    public static PersistentMap instance;

    public final Context context;
    /**
     * Points at the static lock, so synchronizing on any instance's lock also excludes every other
     * instance.
     */
    public final Object lock = sharedLock;
    // Lazily made readers and writers of the entries
    public KeyValueStore primaryTask;
    public KeyValueStore secondaryTask;

    public PersistentMap(Context context) {
        // The application context is preferred, so a held store does not keep an activity alive;
        // the given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized on the class, so concurrent first calls build one instance; the context of
     * later calls and the boolean are ignored.
     */
    public static synchronized PersistentMap getInstance(Context context, boolean unused) {
        if (instance == null) {
            instance = new PersistentMap(context);
        }
        return instance;
    }

    /** The store's key for a text: the hex of its UTF-8 bytes. */
    public static String keyOf(String key) {
        // For example, "ab" gives the UTF-8 bytes 0x61 0x62 and the key "6162".
        return HexUtils.encode(key.getBytes(StandardCharsets.UTF_8));
    }

    /** The entries, read from the file the first time; callers hold {@link #lock}. */
    public Map getEntries() {
        synchronized (sharedLock) {
            if (sharedEntries == null) {
                sharedEntries = new HashMap();
                File file = context.getFileStreamPath(FILE_NAME);
                if (file.exists()) {
                    // try-with-resources closes the stream even when reading fails.
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                        Object stored = in.readObject();
                        if (stored instanceof Map) {
                            // A failed read leaves the map empty. Because sharedEntries is already
                            // non-null by then, the file is not read again.
                            sharedEntries.putAll((Map) stored);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            return sharedEntries;
        }
    }
}
