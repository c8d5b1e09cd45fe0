/*
 * Starts the ad layer's WebViewActivity, PortraitSplashActivity and SplashHorActivity with intents
 * built the way their starters build them. It then checks page loading, progress, pull-to-refresh,
 * back handling, timeouts and early finishes. WebView behaviour is read from ShadowWebView's
 * records. The config directory the splash reads is pointed at a TemporaryFolder through the
 * Gs.CONFIG_DIR system property.
 */
package com.mi.mobilead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.support.sdk.Gs;
import com.fc.feedad.AdBaseLayout;
import com.mi.mobilead.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** The three activities of the ad layer, each started with the intent its starter builds. */
@RunWith(RobolectricTestRunner.class)
public class AdActivitiesTest {
    static final String PAGE = "https://example.com/landing";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The landing page as a house ad opens it: AdBaseLayout.openWebView from the ad's activity. */
    static ActivityController<WebViewActivity> openWebView(String url) {
        // A plain Activity hosts the call so that the intent it starts can be taken from its
        // shadow. The class check makes sure the starter targets WebViewActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdBaseLayout.openWebView(host, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void webViewLoadsThePageFollowsItsProgressAndCloses() {
        WebViewActivity page = openWebView(PAGE).get();
        WebView webView = page.findViewById(R.id.game_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ProgressBar progress = page.findViewById(R.id.progressBar);
        // The chrome client is driven directly: at 40 the bar shows and holds 40, and at 100 it
        // hides.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webViewPullReloadsAtTheTopAndBackGoesThroughThePageHistory() throws Exception {
        WebViewActivity page = openWebView(PAGE).get();
        WebView webView = page.findViewById(R.id.game_webview);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_fresh);
        ShadowWebView shadow = shadowOf(webView);
        // Scrolled 50 px down, a pull neither refreshes nor reloads. Back at the top, exactly one
        // reload happens, and the spinner is off again afterwards.
        webView.scrollTo(0, 50);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(0, shadow.getReloadInvocations());
        webView.scrollTo(0, 0);
        pull(swipe);
        assertEquals(1, shadow.getReloadInvocations());
        assertFalse(swipe.isRefreshing());

        // With two history entries, the first back goes back inside the page and keeps the
        // activity open. The second back, with nothing left to go back to, finishes it.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "/next");
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webViewWithoutUrlFinishesAtOnce() {
        // An empty url ends the activity before anything is loaded.
        WebViewActivity page = openWebView("").get();
        assertTrue(page.isFinishing());
        assertNull(shadowOf((WebView) page.findViewById(R.id.game_webview)).getLastLoadedUrl());
    }

    /** A pull down from the top of the layout; Robolectric draws nothing, so the end of the
     *  spinner's animation, which the draw pass would report, is reported here. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The gesture runs down the horizontal middle: down at y 10, moves in 50 px steps to 500,
        // and up at 500. Event times are spread over 600 ms so the layout sees a real drag.
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 500; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 500, 0));
        // A second of looper time lets the spinner's animation and any posted refresh run before
        // the refresh state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (swipe.isRefreshing()) {
            // onAnimationEnd is protected in View, so it is reached by reflection. The WebView is
            // skipped, so only the layout's other children get the call.
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (!(swipe.getChildAt(i) instanceof WebView)) {
                    animationEnd.invoke(swipe.getChildAt(i));
                }
            }
        }
    }

    static Intent portraitSplash() {
        // A freshly started Activity serves as the intent's context, as the starter's own activity
        // would.
        return new Intent(Robolectric.setupActivity(Activity.class), PortraitSplashActivity.class);
    }

    @Test
    public void portraitSplashWithoutLoadFinishesOnItsGuard() {
        // the extras are read under hidden (now empty) names: a flag there skips the load
        PortraitSplashActivity splash = Robolectric.buildActivity(PortraitSplashActivity.class,
                portraitSplash().putExtra("", true)).setup().get();
        // The guard ends the splash between 14.9 and 15.1 s of looper time; nothing finishes it
        // earlier.
        ShadowLooper.idleMainLooper(14900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void portraitSplashFetchesItsConfigAndFinishesWhenNoneComes() {
        // an empty folder: the config client answers "" and the load reports a failure at once
        System.setProperty(Gs.CONFIG_DIR, folder.getRoot().getPath());
        try {
            PortraitSplashActivity splash = Robolectric.buildActivity(PortraitSplashActivity.class,
                    portraitSplash().putExtra("", "")).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(splash.isFinishing());
        } finally {
            System.clearProperty(Gs.CONFIG_DIR);
        }
    }

    @Test
    public void portraitSplashFinishesWhenTheUserComesBack() {
        ActivityController<PortraitSplashActivity> controller = Robolectric.buildActivity(PortraitSplashActivity.class,
                portraitSplash().putExtra("", true)).setup();
        assertFalse(controller.get().isFinishing());
        // A pause followed by a resume is enough on its own for the splash to finish.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashHorActivityStopsAtItsHiddenAppId() {
        // the app id it checks first is a hidden (now empty) text: it leaves before its layout and guard
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), SplashHorActivity.class);
        SplashHorActivity splash = Robolectric.buildActivity(SplashHorActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.splash_container));
        // Leaving that early also means no timeout callback is waiting on its handler.
        assertFalse(splash.handler.hasCallbacks(splash.timeoutRunnable));
    }
}
