// Small working replacement for the ad configuration server's client (the server can't be had).
// The configuration for a key is the text of the file <key>.json in the folder that the system
// property "gs.config.dir" names (a run or a test points it there); a key with no file answers "".
// What udata sends is kept in `uploads`, in order, where a run or a test can read it.
package com.android.support.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Gs {
    public static final String CONFIG_DIR = "gs.config.dir";
    public static final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    /** The app's device id and foreground state, as the app serves them. */
    public static GsCustomController controller;

    public interface ConfigCallback {
        void onResult(String result);
    }

    public abstract static class GsCustomController {
        public abstract String getDevOaid();

        public abstract boolean isAppOnForeground();
    }

    public static void init(Context context, GsCustomController customController) {
        controller = customController;
    }

    public static void getOtherConfigSync(Context context, String key, ConfigCallback callback) {
        String dir = System.getProperty(CONFIG_DIR);
        String config = "";
        if (dir != null) {
            File file = new File(dir, key + ".json");
            try {
                if (file.isFile()) {
                    config = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                }
            } catch (IOException e) {
                config = "";
            }
        }
        callback.onResult(config);
    }

    public static void udata(Context context, String data, ConfigCallback callback) {
        uploads.add(data);
    }
}
