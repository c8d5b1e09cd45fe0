package com.tordalin.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;

import java.util.concurrent.Executor;

public final class ConfigResultCallback implements Gs.ConfigCallback {
    public final AdLoader3 adManager;
    public final Activity activity;
    public final boolean skipApply;
    public final ResultCallback callback;

    public ConfigResultCallback(AdLoader3 adLoader3, Activity activity, boolean skipApply, ResultCallback resultCallback) {
        this.adManager = adLoader3;
        this.activity = activity;
        this.skipApply = skipApply;
        this.callback = resultCallback;
    }

    @Override // Gs.ConfigCallback
    public final void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            AdUtils.cachedKey = data;
            this.adManager.configLoaded = true;
            Activity activity = this.activity;
            String key = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            Executor executor = DiskCache.executor;
            if (activity != null && !TextUtils.isEmpty(key)) {
                String value = data == null ? "" : data;
                DiskCache diskCache = DiskCache.getInstance(activity, false);
                if (diskCache.writer == null) {
                    diskCache.writer = new CacheWriter(diskCache, 1);
                }
                CacheWriter writer = diskCache.writer;
                try {
                    writer.write(DiskCache.keyOf(key),
                            ByteCodec.encode(value.getBytes(AdUtils.xorDecode(new byte[]{}, new byte[]{}))));
                } catch (Exception e) {
                    // Caching the config is best-effort.
                } finally {
                    if (writer != null) {
                        executor.execute(new CloseWriterTask(writer));
                    }
                }
            }
        }
        if (!this.skipApply) {
            AdLoader3.applyConfig(data, this.callback);
        }
    }
}
