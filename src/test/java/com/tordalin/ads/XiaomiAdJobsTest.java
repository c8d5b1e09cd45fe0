/*
 * Runs the controller's xiaomi mediation ads on a started game screen. showAd, showBanner and
 * showOverlayAd are checked to end in code 3 on their config paths. The loaders
 * loadAdForType0/1/2/3/5/7/8, showFloatAd and loadTemplateAd are then called directly. The views
 * those calls add are found by background colour or class, then clicked, closed or dragged, and
 * the result codes are checked in order. Configs are JSON files the test writes into a temporary
 * folder named by the config directory property. adsAllowed fetches the global one, which switches
 * isAdAllowed and with it how clicks and repeated popups behave. The controller is shared across
 * tests, so setup empties its config cache and removes any floating ad before each test.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.mi.StartActivityTest;
import com.android.support.sdk.Gs;
import com.fc.feedad.CloseButtonView;
import com.fc.feedad.DraggableAdLayout;
import com.game.BallBlast.GameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The xiaomi mediation ad jobs of the controller (AdManager4), run on the SDK stand-ins: each ad is
 * loaded, shown, clicked and closed as a user would, and the codes its AdCallback gets are checked.
 * The config callbacks of showAd / showBanner / showOverlayAd read a placement's type behind a hidden
 * separator and stop there, so the loaders (loadAdForTypeN) are called as those callbacks would.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiAdJobsTest {
    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    /**
     * Result codes in the order the ad code delivers them; idle returns this list after running
     * the main looper.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };
    private GameActivity game;
    private AdManager4 controller;

    @Before
    public void startGame() {
        // Set before the game starts, so any config read during startup comes from this test's
        // folder.
        System.setProperty(Gs.CONFIG_DIR, configDir.getRoot().getPath());
        game = StartActivityTest.startGame();
        controller = AdConstantsHolder.constants;
        // Emptied so configs cached under the same keys by an earlier test are not reused.
        controller.configCache.entries.clear();
        // the controller outlives a test: a floating ad left by another goes as the game's exit takes it
        controller.removeFloatAd();
        controller.destroyFloatAd();
    }

    // The config the test supplies under key; all of its field names are hidden (""), so one value
    // stands for every field.
    private void config(String key, String json) throws Exception {
        // Writes <key>.json into the folder; the key "" writes the global config file ".json".
        Files.write(new File(configDir.getRoot(), key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    // The global config as the game screen fetches it: ads allowed or not.
    private void adsAllowed(boolean allowed) throws Exception {
        config("", allowed ? "{\"\":1}" : "{\"\":0}");
        // The assertion right after the fetch shows its result is applied without idling the
        // looper.
        controller.fetchConfig(game, false, null);
        assertEquals(allowed, controller.isAdAllowed());
    }

    private List<Integer> idle() {
        // Runs all main-looper work due now, which delivers results the ad code posted.
        ShadowLooper.idleMainLooper();
        return codes;
    }

    // The stand-in's ad box (LTGRAY) under root, and its close square (DKGRAY).
    private static View findColored(View root, int color) {
        // Depth-first: the parent is checked before its children, and the first view whose
        // background is a ColorDrawable of exactly this colour is returned; null when none
        // matches.
        if (root.getBackground() instanceof ColorDrawable && ((ColorDrawable) root.getBackground()).getColor() == color) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findColored(((ViewGroup) root).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View adBox(View root) {
        return findColored(root, Color.LTGRAY);
    }

    private static View closeSquare(View root) {
        return findColored(root, Color.DKGRAY);
    }

    private static <T extends View> T findChild(View root, Class<T> type) {
        // Same depth-first walk as findColored, matching by class instead of colour.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findChild(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View screen() {
        // The decor view holds the whole window, so views added over the content, such as the top
        // layer of a full-screen ad, are searched too.
        return game.getWindow().getDecorView();
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(game);
        // -1 is MATCH_PARENT for both width and height; each call adds one more full-size
        // container to the content.
        game.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        return container;
    }

    // ---- the controller's config paths ----

    @Test
    public void configuredRequestsStopAtTheHiddenPlacementSeparator() throws Exception {
        adsAllowed(true);
        config("slotA", "{\"\":\"x\"}");
        // The slot's file gives one placement; the request ends with a single 3.
        controller.showAd(game, "slotA", "", callback);
        assertEquals(Arrays.asList(3), idle());
        // the placement "x" is read, but its type sits behind a hidden separator
        AdInfo placement = controller.adCache.getActiveItems().get(0);
        assertEquals("x", placement.adId);
        assertEquals(-1, placement.type);

        codes.clear();
        FrameLayout container = container();
        config("slotB", "{\"\":\"x\"}");
        controller.showBanner(game, container, "slotB", "", callback);
        // The banner path fails the same way and adds nothing to the container it was given.
        assertEquals(Arrays.asList(3), idle());
        assertEquals(0, container.getChildCount());

        codes.clear();
        config("slotC", "{\"\":1}");
        // showOverlayAd fails before any ad box appears anywhere in the window.
        controller.showOverlayAd(game, container, "slotC", callback);
        assertEquals(Arrays.asList(3), idle());
        assertNull(adBox(screen()));

        // AdUtils.requestBannerAd asks the com.qq.e manager (AdConfig2), whose placements stop alike
        codes.clear();
        // Cleared so AdConfig2 reads its config from the files instead of an earlier test's cache;
        // its first active placement also ends with type -1.
        AdConfig2.getInstance().configCache.entries.clear();
        AdUtils.requestBannerAd(game, container, callback);
        assertEquals(Arrays.asList(3), idle());
        assertEquals(-1, AdConfig2.getInstance().interstitialState.getActiveItems().get(0).type);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void missingOrEmptyConfigFails() throws Exception {
        // Two slots have no config file and one has a file with no placements; each of the three
        // requests fails once, in call order.
        controller.showAd(game, "noConfig", "", callback);
        controller.showBanner(game, container(), "noConfig2", "", callback);
        config("emptyList", "{\"\":\"\"}");
        controller.showAd(game, "emptyList", "", callback);
        assertEquals(Arrays.asList(3, 3, 3), idle());
        assertNull(adBox(screen()));
    }

    // ---- banners ----

    @Test
    public void bannerShowsInItsLayerAndItsCloseRemovesIt() throws Exception {
        // Ads are not allowed here; the loader is then called as showBanner's config callback
        // would call it.
        adsAllowed(false);
        FrameLayout container = container();
        // This ad id loads; bannerLoadErrorFails calls the same loader with an empty ad id and
        // gets 3.
        controller.loadAdForType0(game, "banner", "", container, callback, "", 0);
        assertEquals(Arrays.asList(1), idle());
        // bannerLayers is indexed by the loader type, 0 here and 7 in the template banner test;
        // the layer is placed inside the container the test gave.
        FrameLayout layer = controller.bannerLayers.get(0);
        assertSame(container, layer.getParent());
        View box = adBox(layer);
        assertNotNull(box);
        // Closing reports 2 after the shown 1, detaches the layer from the container and clears
        // controller.bannerAd.
        closeSquare(box).performClick();
        assertEquals(Arrays.asList(1, 2), idle());
        assertNull(layer.getParent());
        assertNull(controller.bannerAd);
    }

    @Test
    public void bannerClickIsReportedAndTakesTheBannerDown() throws Exception {
        adsAllowed(false);
        FrameLayout container = container();
        controller.loadAdForType0(game, "banner", "", container, callback, "", 0);
        idle();
        // A click on the ad box itself, rather than its close square, reports 4 and also empties
        // the container.
        adBox(container).performClick();
        assertEquals(Arrays.asList(1, 4), idle());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerLoadErrorFailsAndShowsNothing() throws Exception {
        FrameLayout container = container();
        controller.loadAdForType0(game, "", "", container, callback, "", 0);
        assertEquals(Arrays.asList(3), idle());
        // A failed banner load leaves no ad box behind in the container.
        assertNull(adBox(container));
    }

    // ---- the floating feed icon ----

    @Test
    public void floatIconShowsInADraggablePopupAndItsCloseRemovesIt() throws Exception {
        adsAllowed(false);
        // 40 and 50 are the popup's starting x and y offsets, which the drag below moves.
        controller.showFloatAd(game, "float", "slot", 40, 50, callback);
        assertEquals(Arrays.asList(1), idle());
        AdPopupWindow popup = controller.popupWindow;
        assertTrue(popup.isShowing());
        DraggableAdLayout icon = controller.dragView;
        // The draggable icon is the popup's own content view, so touch events on it move the
        // popup.
        assertSame(icon, popup.getContentView());

        long now = SystemClock.uptimeMillis();
        icon.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        icon.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 130, 0));
        // The finger moves from (100, 100) to (160, 130), a step of 60 and 30, so x goes from 40
        // to 100 and y from 50 to 80.
        assertEquals(100, popup.xOffset);
        assertEquals(80, popup.yOffset);

        // The close button is found inside the icon by class; closing reports 2, hides the popup
        // and clears both controller references.
        findChild(icon, CloseButtonView.class).performClick();
        assertEquals(Arrays.asList(1, 2), idle());
        assertFalse(popup.isShowing());
        assertNull(controller.popupWindow);
        assertNull(controller.dragView);
    }

    @Test
    public void floatIconWhenAdsAreAllowedReportsClickAndClose() throws Exception {
        adsAllowed(true);
        controller.showFloatAd(game, "float", "slot", 40, 50, callback);
        assertEquals(Arrays.asList(1), idle());
        AdPopupWindow popup = controller.popupWindow;
        assertTrue(popup.isShowing());
        // With ads allowed, a click on the icon reports 4 and also hides the popup.
        controller.dragView.performClick();
        assertEquals(Arrays.asList(1, 4), idle());
        assertFalse(popup.isShowing());

        codes.clear();
        controller.showFloatAd(game, "float2", "slot", 40, 50, callback);
        idle();
        popup = controller.popupWindow;
        // A fresh float ad is shown and closed with its close button instead, giving 1 then 2.
        findChild(controller.dragView, CloseButtonView.class).performClick();
        assertEquals(Arrays.asList(1, 2), idle());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aSecondFloatIconReplacesTheFirstUnlessThePopupIsReused() throws Exception {
        adsAllowed(false);
        controller.showFloatAd(game, "float", "slot", 40, 50, callback);
        idle();
        AdPopupWindow first = controller.popupWindow;
        controller.showFloatAd(game, "float2", "slot", 40, 50, callback);
        // With ads not allowed, a second float ad hides the first popup and shows a new one; both
        // loads report 1.
        assertEquals(Arrays.asList(1, 1), idle());
        assertFalse(first.isShowing());
        assertTrue(controller.popupWindow.isShowing());

        // with ads allowed the config asks to reuse the popup: the new ad is dropped, the old one stays
        adsAllowed(true);
        codes.clear();
        AdPopupWindow shown = controller.popupWindow;
        controller.showFloatAd(game, "float3", "slot", 40, 50, callback);
        // The third load still reports 1, but popupWindow stays the same instance and keeps
        // showing.
        assertEquals(Arrays.asList(1), idle());
        assertSame(shown, controller.popupWindow);
        assertTrue(shown.isShowing());
    }

    @Test
    public void floatIconGoesWithItsActivity() throws Exception {
        adsAllowed(false);
        // A separate GameActivity, so destroying it leaves the test's game screen running.
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
        controller.showFloatAd(screen.get(), "float", "slot", 40, 50, callback);
        idle();
        AdPopupWindow popup = controller.popupWindow;
        assertTrue(popup.isShowing());
        // Lifecycle steps in order; the popup is dismissed by the time the activity is destroyed.
        screen.pause().stop().destroy();
        assertFalse(popup.isShowing());
    }

    @Test
    public void floatIconLoadErrorFails() throws Exception {
        adsAllowed(false);
        controller.showFloatAd(game, "", "slot", 40, 50, callback);
        // With ads not allowed the failed load reports 3 after a plain idle.
        assertEquals(Arrays.asList(3), idle());
        adsAllowed(true);
        codes.clear();
        controller.showFloatAd(game, "", "slot", 40, 50, callback);
        // With ads allowed the looper is advanced by 1000 ms before checking, so a failure posted
        // with a delay also arrives.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(3), codes);
        // No popup is kept after a failed load.
        assertNull(controller.popupWindow);
    }

    // ---- template ads ----

    @Test
    public void templateBannerShowsAndItsCloseRemovesIt() throws Exception {
        FrameLayout container = container();
        // Only the ad id differs from templateLoadErrorFails, where an empty id makes the load
        // fail.
        controller.loadAdForType7(0, 0L, game, container, callback, "template", "", "", "");
        assertEquals(Arrays.asList(1), idle());
        FrameLayout layer = controller.bannerLayers.get(7);
        View box = adBox(layer);
        box.performClick();
        // A click on the template box reports 4 and leaves it up; its close square then reports 2
        // and detaches layer 7.
        assertEquals(Arrays.asList(1, 4), idle());
        closeSquare(box).performClick();
        assertEquals(Arrays.asList(1, 4, 2), idle());
        assertNull(layer.getParent());
        assertNull(adBox(container));
    }

    @Test
    public void templateOverTheScreenShowsClicksAndCloses() throws Exception {
        // With a null container the type 8 loader puts its topLayer on the window's decor view, as
        // the next assertion checks.
        controller.loadAdForType8(0, 0L, game, null, callback, "template", "", "", "");
        assertEquals(Arrays.asList(1), idle());
        FrameLayout top = controller.topLayer;
        assertSame(screen(), top.getParent());
        View box = adBox(top);
        box.performClick();
        assertEquals(Arrays.asList(1, 4), idle());
        closeSquare(box).performClick();
        assertEquals(Arrays.asList(1, 4, 2), idle());
        assertNull(top.getParent());
        // Closing also empties controller.templateAds.
        assertTrue(controller.templateAds.isEmpty());
    }

    @Test
    public void severalTemplatesEachReportShown() throws Exception {
        FrameLayout top = container();
        FrameLayout bottom = container();
        controller.loadTemplateAd(game, top, bottom, 0, "template", "", callback, "", new AdInfo(), 0L, "");
        // loadTemplateAd reports 12 before 1; closing the box in the top container then adds 2.
        assertEquals(Arrays.asList(12, 1), idle());
        View box = adBox(top);
        closeSquare(box).performClick();
        assertEquals(Arrays.asList(12, 1, 2), idle());
        assertNull(adBox(top));
    }

    @Test
    public void templateLoadErrorFails() throws Exception {
        controller.loadAdForType8(0, 0L, game, null, callback, "", "", "", "");
        // A failed template load puts no ad box anywhere in the window.
        assertEquals(Arrays.asList(3), idle());
        assertNull(adBox(screen()));
    }

    // ---- interstitials ----

    @Test
    public void interstitialShowsClicksAndCloses() throws Exception {
        adsAllowed(false);
        controller.loadAdForType2(0, 0L, game, callback, "interstitial", "", "", "", false);
        assertEquals(Arrays.asList(1), idle());
        View box = adBox(screen());
        box.performClick();
        assertEquals(Arrays.asList(1, 4), idle());
        closeSquare(box).performClick();
        // After the click's 4, closing an interstitial reports 5 and 6 before 2, and the ad box is
        // gone from the window.
        assertEquals(Arrays.asList(1, 4, 5, 6, 2), idle());
        assertNull(adBox(screen()));
    }

    @Test
    public void fullScreenInterstitialShowsClicksAndCloses() throws Exception {
        adsAllowed(false);
        controller.loadAdForType5(0, 0L, game, callback, "fullscreen", "", "", "", false);
        assertEquals(Arrays.asList(1), idle());
        View box = adBox(screen());
        box.performClick();
        assertEquals(Arrays.asList(1, 4), idle());
        // The full-screen loader (type 5) gives the same code sequence as the type 2 interstitial.
        closeSquare(box).performClick();
        assertEquals(Arrays.asList(1, 4, 5, 6, 2), idle());
        assertNull(adBox(screen()));
    }

    @Test
    public void interstitialFromThePreloadCacheShows() throws Exception {
        adsAllowed(false);
        // There is no ad id here, only "p" in the next argument; the interstitial comes from the
        // preload cache and still reports 1 with an ad box shown.
        controller.loadAdForType2(0, 0L, game, callback, "", "p", "", "", false);
        assertEquals(Arrays.asList(1), idle());
        assertNotNull(adBox(screen()));
    }

    @Test
    public void interstitialLoadErrorFails() throws Exception {
        // With no ad id and no preload key both interstitial loaders fail; each reports 3 once.
        controller.loadAdForType2(0, 0L, game, callback, "", "", "", "", false);
        controller.loadAdForType5(0, 0L, game, callback, "", "", "", "", false);
        assertEquals(Arrays.asList(3, 3), idle());
        assertNull(adBox(screen()));
    }

    // ---- feed ads drawn by the project's own views ----

    @Test
    public void feedViewsStopAtHiddenTexts() throws Exception {
        FrameLayout container = container();
        // Both feed loaders fail with 3, in call order, add nothing to the container and leave
        // overlayView null.
        controller.loadAdForType1(game, "feed", "", container, callback, "", 0, 0, 0L, "");
        controller.loadAdForType3(game, "feed", "", callback, "", 0, 0L, "");
        assertEquals(Arrays.asList(3, 3), idle());
        assertEquals(0, container.getChildCount());
        assertNull(controller.overlayView);
    }
}
