/*
 * Drives the com.qq.e ad paths to their failure result. AdLoaderFactory's five load kinds each get
 * their own request context or listener. AdUtils' interstitial and banner requests read a config
 * file the test writes into a temporary folder. One AdCallback records every result code in
 * arrival order, so a test checks both how many results came and which. The AdConfig2 and
 * AdLoaderFactory singletons are dropped before each test, and the config directory property is
 * cleared after, because both would otherwise carry over between tests.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.mi.StartActivityTest;
import com.android.support.sdk.Gs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The com.qq.e ad jobs: AdLoaderFactory's loads through RequestDispatcher, and AdUtils'
 * interstitial and banner requests through AdConfig2's config, on the SDK stand-in.
 *
 * Every one of them reads its placements (ad id and type) from a text whose separators are
 * hidden (""): AdCache.parseConfig then makes one typeless placement of each character, so no
 * load ever finds a placement of its type and each job ends in a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class QqAdJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Result codes in arrival order; 3 is the only code these jobs are expected to produce.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        // Cleared so each test starts without the instances an earlier test built.
        AdConfig2.instance = null;
        AdLoaderFactory.instance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(Gs.CONFIG_DIR);
    }

    /**
     * Each load asks for no ad (no placement of its type) and fails when its dispatcher's wait
     * is over, with nothing shown.
     */
    @Test
    public void eachLoadRequestsNothingAndFailsWhenItsWaitIsOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2 owner = AdConfig2.getInstance();
        AdLoaderFactory factory = AdLoaderFactory.getInstance();
        // Every request context gets the same owner and callback, so all results land in codes;
        // the ids u1, e1, r1, i1 and f1 keep the requests apart.
        factory.loadNativeUnified(activity, "u1", new AdCallbackDelegate(owner, activity, "u1", callback, 100, 1));
        factory.loadNativeExpress(activity, "e1", new AdCallbackDelegate(owner, activity, "e1", callback, 100, 0));
        factory.loadRewardVideo(activity, "r1", new AdRequestContext(activity, callback, owner, "r1", 2));
        factory.loadInterstitial(activity, "i1", new AdRequestContext(activity, callback, owner, "i1", 3));
        factory.loadInterstitial(activity, "f1", new AdRequestContext(activity, callback, owner, "f1", 0));
        // nothing in the project takes a splash load's result; the test stands for that caller
        factory.loadSplash(activity, "s1", new AdLoadListener() {
            @Override
            public void onSplashAdLoaded(String key, SplashAdForwarder splashHolder) {
                // The splash listener's two outcomes are mapped onto the callback codes, success
                // as 1 and error as 3, so the splash load can be checked alongside the others.
                codes.add(1);
            }

            @Override
            public void onError(int code, String message) {
                codes.add(3);
            }
        });
        // All six loads wait out the same owner.loadTimeout. One millisecond before it no result
        // has arrived, and the next millisecond delivers all six failures together.
        ShadowLooper.idleMainLooper(owner.loadTimeout - 1, TimeUnit.MILLISECONDS);
        assertEquals(0, codes.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(3, 3, 3, 3, 3, 3), codes);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The failed loads added nothing to the activity's content view.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interstitialWithoutConfigFails() {
        Activity game = StartActivityTest.startGame();
        // Five idle seconds let the game screen's own posted startup work run before the ad
        // request is made.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The folder is empty, so no config file is found and the request fails with a single 3.
        System.setProperty(Gs.CONFIG_DIR, folder.getRoot().getPath());
        AdUtils.requestInterstitialAd(game, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(3), codes);
    }

    /** The config is read and its placements applied; the placement's type can't be read. */
    @Test
    public void interstitialStopsAtThePlacementType() throws Exception {
        Activity game = StartActivityTest.startGame();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        useConfig("{\"\": 1}");
        AdUtils.requestInterstitialAd(game, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(3), codes);
        // lastConfig holds "1", the value from the written file, so the request failed only after
        // reading the config.
        assertEquals("1", AdConfig2.getInstance().interstitialState.lastConfig);
    }

    @Test
    public void bannerStopsAtThePlacementTypeAndLeavesItsContainerEmpty() throws Exception {
        Activity game = StartActivityTest.startGame();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        FrameLayout container = new FrameLayout(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(container);
        useConfig("{\"\": 1}");
        // The banner request is given a container the test attached to the game's content view.
        AdUtils.requestBannerAd(game, container, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(3), codes);
        // The banner path records its config in interstitialState too, the same field the
        // interstitial test checks.
        assertEquals("1", AdConfig2.getInstance().interstitialState.lastConfig);
        // A failed banner request leaves the given container without children.
        assertEquals(0, container.getChildCount());
    }

    private void useConfig(String json) throws Exception {
        File dir = folder.getRoot();
        // every config key is hidden (""), so each one reads the file ".json"
        Files.write(new File(dir, ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // tearDown clears this property, so the folder is only used by the test that set it.
        System.setProperty(Gs.CONFIG_DIR, dir.getPath());
    }
}
