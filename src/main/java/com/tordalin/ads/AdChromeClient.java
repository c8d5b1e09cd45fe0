/*
 * Adds no behavior to WebChromeClient, so every callback keeps the platform default.
 */
package com.tordalin.ads;

import android.webkit.WebChromeClient;

public final class AdChromeClient extends WebChromeClient {
}
