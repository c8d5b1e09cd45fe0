/*
 * Implements both pull-to-refresh interfaces for a WebViewActivity. A refresh reloads the
 * activity's web view and clears the spinner at once. The scroll-up check returns true whenever
 * the web view is scrolled below its top. kind is stored but neither method reads it, so both
 * kinds behave the same.
 */
package com.tordalin.ads;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.mobilead.activity.WebViewActivity;

/** Pull-to-refresh of the web page: kind 0 reloads it, kind 1 tells whether the page can scroll up */
public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {
    public final WebViewActivity activity;
    public final int kind;

    public SwipeRefreshHandler(WebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        WebViewActivity activity = this.activity;
        activity.webView.reload();
        // The spinner is turned off right away, not when the page finishes loading.
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final boolean canChildScrollUp(SwipeRefreshLayout parent, android.view.View child) {
        // SwipeRefreshLayout starts a refresh only when this returns false, so a pull counts as a
        // refresh only at scroll offset 0.
        return this.activity.webView.getScrollY() > 0;
    }
}
