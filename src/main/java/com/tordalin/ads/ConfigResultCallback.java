/*
 * Handles the string returned by a config request. A non-empty result is kept in
 * AdUtils.cachedConfig, marks the AdManager4 as loaded and, when an activity is present, is
 * hex-encoded into the PersistentMap store, whose save is then run on PersistentMap's executor.
 * Unless skipApply is set, the raw result, even when empty, is then passed to
 * AdManager4.applyConfig with the caller's LoadCallback.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;

import java.util.concurrent.Executor;

public final class ConfigResultCallback implements Gs.ConfigCallback {
    public final AdManager4 adManager;
    public final Activity activity;
    public final boolean skipApply;
    public final LoadCallback callback;

    public ConfigResultCallback(AdManager4 adManager, Activity activity, boolean skipApply, LoadCallback resultCallback) {
        this.adManager = adManager;
        this.activity = activity;
        this.skipApply = skipApply;
        this.callback = resultCallback;
    }

    @Override // Gs.ConfigCallback
    public final void onResult(String data) {
        // A null or empty result skips caching and persisting but still reaches applyConfig below
        // when skipApply is false.
        if (!TextUtils.isEmpty(data)) {
            AdUtils.cachedConfig = data;
            this.adManager.configLoaded = true;
            Activity activity = this.activity;
            String key = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            Executor executor = PersistentMap.executor;
            if (activity != null && !TextUtils.isEmpty(key)) {
                String value = data == null ? "" : data;
                PersistentMap store = PersistentMap.getInstance(activity, false);
                // The store's writer is created on first use and reused for later results.
                if (store.primaryTask == null) {
                    store.primaryTask = new KeyValueStore(store, 1);
                }
                KeyValueStore writer = store.primaryTask;
                try {
                    writer.putValue(PersistentMap.keyOf(key),
                            HexUtils.encode(value.getBytes(AdUtils.xorDecode(new byte[]{}, new byte[]{}))));
                } catch (Exception e) {
                    // Caching the config is best-effort.
                } finally {
                    // The save is scheduled in finally, so it is queued even when encoding or
                    // putValue throws.
                    if (writer != null) {
                        executor.execute(new PrefsSaveTask(writer));
                    }
                }
            }
        }
        if (!this.skipApply) {
            AdManager4.applyConfig(data, this.callback);
        }
    }
}
