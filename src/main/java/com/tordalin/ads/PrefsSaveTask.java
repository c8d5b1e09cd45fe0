/*
 * Serializes the whole PersistentMap entry map into a private file, replacing its previous
 * contents, on whatever thread runs the task.
 */
package com.tordalin.ads;

import android.content.Context;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes the store's key-value map to the "share_prefs" file */
public class PrefsSaveTask implements Runnable {
    public final KeyValueStore writer;

    public PrefsSaveTask(KeyValueStore writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        PersistentMap store = writer.cache;
        // Holding the map's lock for the whole write keeps saveValue's puts from changing the map
        // mid-serialization.
        synchronized (store.lock) {
            OutputStream fileStream = null;
            ObjectOutputStream objectStream = null;
            try {
                fileStream = store.context.openFileOutput(PersistentMap.FILE_NAME, Context.MODE_PRIVATE);
                objectStream = new ObjectOutputStream(fileStream);
                objectStream.writeObject(store.getEntries());
            } catch (Throwable t) {
                // Closing the object stream also closes the file stream beneath it, so only the
                // outermost opened stream is closed; errors are dropped and nothing is retried.
                try {
                    if (objectStream != null) {
                        objectStream.close();
                    } else if (fileStream != null) {
                        fileStream.close();
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
            try {
                objectStream.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
