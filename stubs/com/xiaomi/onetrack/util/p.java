// Stand-in for the analytics SDK's logger (obfuscated name kept): writes to the Android log.
package com.xiaomi.onetrack.util;

import android.util.Log;

public final class p {
    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
