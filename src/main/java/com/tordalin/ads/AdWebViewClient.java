/*
 * WebView client for the in-app browser activity. It turns automatic image loading back on once a
 * page finishes and refuses any page with a TLS certificate error. Only URLs with one fixed prefix
 * load inside the WebView; every other URL goes to an external activity through an intent.
 */
package com.tordalin.ads;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mi.mobilead.activity.WebViewActivity;

public final class AdWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public AdWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The setting is written only when image loading is currently off.
        if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        AdUtils.xorDecode(new byte[]{},
                new byte[]{});
        AdUtils.xorDecode(new byte[]{},
                new byte[]{});
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel aborts the load, so a page with any certificate error is never displayed.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println(AdUtils.xorDecode(new byte[]{},
                new byte[]{}) + url);
        // Returning false lets the WebView load the URL itself. Every other path returns true,
        // even when starting the activity fails.
        if (url.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        try {
            Intent intent = new Intent(AdUtils.xorDecode(new byte[]{},
                    new byte[]{}), Uri.parse(url));
            // NEW_TASK allows the start outside the current task; SINGLE_TOP reuses an instance
            // already on top instead of stacking a duplicate.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A missing handler or a bad URL is only logged, and the URL still counts as handled.
            e.printStackTrace();
        }
        return true;
    }
}
