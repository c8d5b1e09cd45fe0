/*
 * Handles WebView navigation, page-finish and SSL-error events in one of two modes chosen by the
 * constructor: variant 0 reports clicks to an AdClickListener2, and variant 1 serves an
 * AdBannerView2 host. target holds whichever object was passed in and is cast back according to
 * variant.
 */
package com.tordalin.ads;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fc.feedad.AdBannerView2;

public final class AdWebViewClient2 extends WebViewClient {
    public final int variant;
    public final WebView webView;
    public final Object target;

    public AdWebViewClient2(WebView webView, AdClickListener2 listener) {
        super();
        this.variant = 0;
        this.webView = webView;
        this.target = listener;
    }

    public AdWebViewClient2(AdBannerView2 host, WebView webView) {
        this.variant = 1;
        this.target = host;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.variant) {
            // Every URL is handed to an external activity, and the listener is notified even if
            // the launch failed; returning true keeps the WebView from loading the URL itself.
            case 0: {
                Intent intent = new Intent(AdUtils.xorDecode(new byte[]{}, new byte[]{}), Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdClickListener2 listener = (AdClickListener2) this.target;
                if (listener != null) {
                    listener.onAdClick();
                }
                return true;
            }
            default: {
                // URLs with the decoded prefix load inside the WebView; all others go to an
                // external activity.
                if (url.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                    return false;
                }
                try {
                    Intent intent = new Intent(AdUtils.xorDecode(new byte[]{}, new byte[]{}), Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK is needed because the host view's context may not be
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((AdBannerView2) this.target).getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.variant) {
            case 0: {
                super.onPageFinished(view, url);
                // Turns automatic image loading back on once the page has finished, in case it was
                // off while the page loaded.
                if (!this.webView.getSettings().getLoadsImagesAutomatically()) {
                    this.webView.getSettings().setLoadsImagesAutomatically(true);
                }
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                return;
            }
            default: {
                super.onPageFinished(view, url);
                if (!this.webView.getSettings().getLoadsImagesAutomatically()) {
                    this.webView.getSettings().setLoadsImagesAutomatically(true);
                }
                return;
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Banner mode cancels the load on any certificate error; variant 0 falls back to
        // WebViewClient's default handling.
        switch (this.variant) {
            case 1: {
                handler.cancel();
                break;
            }
            default: {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }
}
