/*
 * Exercises AdLoader's house ads (native banner, express popup and reward dialog), AdUtils' splash
 * request and AdWebViewClient2's link handling inside a started game activity. Before each test
 * the config folder is pointed at a temporary directory, the game is started and idled, a
 * full-screen container is added, leftover popups are dismissed and the config cache is emptied.
 * Each load reports through one AdCallback whose codes are read after idling the main looper;
 * popups are checked through BasePopupWindow.current.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.mi.StartActivityTest;
import com.android.support.sdk.Gs;
import com.game.BallBlast.GameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The house ads of AdLoader (banner, express popup, reward dialog), shown from a config JSON. Every
 * field name of that JSON is hidden (""), so one value stands for all of its fields; each view
 * (AdBannerView, AdBannerView2, AdDialogView) with content to show sets its background from a
 * hidden colour text first, which Color.parseColor refuses: no house ad gets on screen and each
 * fails (code 3), so its click (AdBaseLayout.openWebView) and its close are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdJobsTest {
    /**
     * Gs reads the splash config from this folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };
    private GameActivity game;
    private AdLoader loader;
    private FrameLayout container;

    @Before
    public void startGame() {
        System.setProperty(Gs.CONFIG_DIR, configDir.getRoot().getPath());
        // Idling after the start lets the game's own startup work finish before the tests add
        // their ads.
        game = StartActivityTest.startGame();
        ShadowLooper.idleMainLooper();
        loader = AdLoader.getInstance();
        container = new FrameLayout(game);
        // -1 for both sizes is MATCH_PARENT, so the container covers the whole screen.
        game.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // Removes any popup left from the start, so BasePopupWindow.current reflects only this
        // test's ads.
        BasePopupWindow.dismissAll();
        // Emptied so a config cached by an earlier test is not served here.
        AdConstantsHolder.constants.configCache.entries.clear();
    }

    /**
     * Returns the live list, so assertions see every code collected so far, not just those from
     * this idle.
     */
    private List<Integer> idle() {
        ShadowLooper.idleMainLooper();
        return codes;
    }

    // The three house ads for one config JSON, in turn.
    private void showAll(String json) {
        // Native banner, express popup and reward dialog; each adds one code, so one showAll call
        // yields three.
        loader.loadNativeAd(game, json, "screen", container, callback);
        loader.loadExpressAd(game, callback, json, "screen");
        loader.loadRewardAd(game, json, callback, "screen");
    }

    @Test
    public void splashConfigStopsAtItsHiddenFields() throws Exception {
        // No config file is written yet, so the first request fails with 3.
        AdUtils.requestSplashAd(game, container, callback);
        assertEquals(Arrays.asList(3), idle());
        // the show flag and the ad JSON are one hidden field: a number is no ad JSON, and fails
        Files.write(new File(configDir.getRoot(), ".json").toPath(), "{\"\":1}".getBytes(StandardCharsets.UTF_8));
        codes.clear();
        AdUtils.requestSplashAd(game, container, callback);
        assertEquals(Arrays.asList(3), idle());
        assertEquals(0, container.getChildCount());
        // a config that is no JSON fails too
        Files.write(new File(configDir.getRoot(), ".json").toPath(), "{".getBytes(StandardCharsets.UTF_8));
        codes.clear();
        AdUtils.requestSplashAd(game, container, callback);
        assertEquals(Arrays.asList(3), idle());
    }

    @Test
    public void houseAdsWithContentStopAtTheirHiddenBackgroundColour() {
        showAll("{\"\":\"x\"}");
        assertEquals(Arrays.asList(3, 3, 3), idle());
        assertEquals(0, container.getChildCount());
        // No popup is left showing after the failures.
        assertNull(BasePopupWindow.current);
    }

    @Test
    public void aPageLinkThatNoAppOpensIsStillTakenAsTheClick() {
        // With this check on, Robolectric throws ActivityNotFoundException when no activity
        // matches a started intent, as for the nosuchapp scheme below.
        shadowOf(game.getApplication()).checkActivities(true);
        boolean[] clicked = {false};
        WebView page = new WebView(game);
        // True keeps the WebView from loading the link, and the click runnable still runs although
        // no app opened it.
        assertTrue(new AdWebViewClient2(page, () -> clicked[0] = true).shouldOverrideUrlLoading(page, "nosuchapp://ad"));
        assertTrue(clicked[0]);
    }

    @Test
    public void houseAdsOfAnInstalledAppFail() {
        // The hidden field's value is the game's own package name here.
        showAll("{\"\":\"" + game.getPackageName() + "\"}");
        assertEquals(Arrays.asList(3, 3, 3), idle());
        assertEquals(0, container.getChildCount());
        assertNull(BasePopupWindow.current);
    }

    @Test
    public void requestLimitStopsAtTheHiddenDigestName() {
        // the limit (the hidden field's value: 1) counts requests per digest of the config, but the
        // digest's algorithm name is hidden: no digest, so nothing is counted and nothing is refused
        // (each ad then fails at its view's hidden colour)
        showAll("{\"\":1}");
        showAll("{\"\":1}");
        // Two calls of three ads give six codes, all 3, since no request was refused by the limit.
        assertEquals(Collections.nCopies(6, 3), idle());
        // The raw cast only allows the empty check; the map of counts stayed empty.
        assertTrue(((HashMap) loader.requestCounts).isEmpty());
    }

    @Test
    public void houseAdsWithoutContentFail() {
        // An empty JSON text fails at once.
        loader.loadRewardAd(game, "", callback, "screen");
        // The same JSON with content fails when the context is the application rather than the
        // activity.
        loader.loadRewardAd(game.getApplication(), "{\"\":\"x\"}", callback, "screen");
        assertEquals(Arrays.asList(3, 3), idle());

        codes.clear();
        // The field's value is empty, so the dialog has no content to show.
        loader.loadRewardAd(game, "{\"\":\"\"}", callback, "screen");
        assertEquals(Arrays.asList(3), idle());
        // the empty dialog is still put up, for five minutes
        BasePopupWindow popup = BasePopupWindow.current;
        assertTrue(popup.isShowing());
        // Five minutes are 300 s; idling that long runs the dialog's dismiss.
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
        assertNull(BasePopupWindow.current);

        // an express ad without content fails; its type, the hidden text, has it clicked at once
        codes.clear();
        loader.loadExpressAd(game, callback, "{\"\":\"\"}", "screen");
        // 3 for the failure, then 4 for the click.
        assertEquals(Arrays.asList(3, 4), idle());
        // The click started no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
