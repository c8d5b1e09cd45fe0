/*
 * Mirrors page-load progress into the activity's progress bar, hiding it at 100 and showing the
 * current value below that.
 */
package com.tordalin.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mi.mobilead.activity.WebViewActivity;

public final class ProgressChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 hides the bar; any later value below 100, as on a new page load, shows
        // it again.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(android.view.View.GONE);
        } else {
            activity.progressBar.setVisibility(android.view.View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
}
