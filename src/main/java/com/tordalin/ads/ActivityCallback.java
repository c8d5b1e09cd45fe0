/*
 * Callback interface that hands an Activity to its single method.
 */
package com.tordalin.ads;

import android.app.Activity;

public interface ActivityCallback {
    void callback(Activity activity);
}
