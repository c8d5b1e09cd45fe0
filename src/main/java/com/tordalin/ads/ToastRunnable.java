/*
 * Shows a short toast on the given activity with one of two decoded messages. A messageType of 0
 * selects the first message and any other value selects the second. Toast needs a thread with a
 * Looper, such as the main thread.
 */
package com.tordalin.ads;

import static com.tordalin.ads.AdUtils.xorDecode;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final int messageType;
    public final Activity activity;

    public ToastRunnable(Activity activity, int messageType) {
        this.messageType = messageType;
        switch (messageType) {
            case 1:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
                break;
        }
    }

    /**
     * The switch is evaluated on each run, so the same runnable always shows the same message.
     */
    @Override
    public final void run() {
        switch (this.messageType) {
            case 0:
                Toast.makeText(
                        this.activity,
                        xorDecode(
                                new byte[]{},
                                new byte[]{}),
                        Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(
                        this.activity,
                        xorDecode(
                                new byte[]{},
                                new byte[]{}),
                        Toast.LENGTH_SHORT).show();
        }
    }
}
