/*
 * Wraps two platform calls: a package-installed check that answers false for a null context, an
 * empty name or any failure from the package manager, and Log's stack trace text.
 */
package com.tordalin.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Small app-level helpers: installed-package check and stack trace text */
public final class AppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
