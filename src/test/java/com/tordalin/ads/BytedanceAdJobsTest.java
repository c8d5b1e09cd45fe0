/*
 * Drives AdRequestHelper's banner, native, interstitial, full-screen video, reward video and
 * splash loads under Robolectric, and checks the ordered result codes that one AdCallback
 * collects. Each test starts a load, idles the main looper so posted work runs, then finds the ad
 * views by background colour or class with the recursive collect helpers and clicks them as a user
 * would. The singletons are reset before every test and the config directory property is cleared
 * after it, so a shown banner or cached config never carries into the next test.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.fc.feedad.CloseButtonView;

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
 * The bytedance ad jobs of AdRequestHelper, from each load to the codes its AdCallback gets, on
 * the SDK stand-in: a shown ad is a light grey box, its dark grey square is the SDK's close
 * control.
 */
@RunWith(RobolectricTestRunner.class)
public class BytedanceAdJobsTest {
    /**
     * Gives the config test a private directory; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private ViewGroup content;
    private AdRequestHelper helper;
    /**
     * Every code the callback receives, in arrival order; the tests compare the whole sequence, so
     * an extra, missing or reordered code fails them.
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
        // Both singletons are cleared so getInstance builds a fresh helper; otherwise a banner or
        // loader kept by an earlier test would change the codes and child counts below.
        AdRequestHelper.instance = null;
        AdLoader2.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's content frame: native and full-screen ads are added here, so searches
        // over it find them.
        content = activity.findViewById(android.R.id.content);
        helper = AdRequestHelper.getInstance();
    }

    @After
    public void tearDown() {
        // Only the config test sets this property, but it is cleared after every test so no later
        // test reads configs from a deleted folder.
        System.clearProperty(Gs.CONFIG_DIR);
    }

    @Test
    public void bannerShowsInItsContainerAndItsCloseButtonRemovesIt() {
        FrameLayout container = bannerContainer();
        helper.loadBanner(activity, "b1", "", container, callback);
        // The load posts its work to the main looper; nothing is shown until the looper is idled.
        ShadowLooper.idleMainLooper();
        View ad = only(withColor(container, Color.LTGRAY));
        assertTrue(ad.isAttachedToWindow());
        ad.performClick();
        ShadowLooper.idleMainLooper();
        only(ofClass(container, CloseButtonView.class)).performClick();
        ShadowLooper.idleMainLooper();
        // 1 arrives when the ad shows, 4 after the click on the ad, and 2 after the close button.
        assertEquals(Arrays.asList(1, 4, 2), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerSdkCloseControlRemovesIt() {
        FrameLayout container = bannerContainer();
        helper.loadBanner(activity, "b1", "", container, callback);
        ShadowLooper.idleMainLooper();
        only(withColor(container, Color.DKGRAY)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2), codes);
        assertEquals(0, container.getChildCount());
        // The SDK close control also clears the helper's bannerView field, so the next load starts
        // without a shown banner.
        assertNull(helper.bannerView);
    }

    @Test
    public void aNewBannerTakesTheShownOnesPlace() {
        FrameLayout container = bannerContainer();
        helper.loadBanner(activity, "b1", "", container, callback);
        ShadowLooper.idleMainLooper();
        View first = only(withColor(container, Color.LTGRAY));
        helper.loadBanner(activity, "b2", "", container, callback);
        ShadowLooper.idleMainLooper();
        View second = only(withColor(container, Color.LTGRAY));
        // Compares identities: the second load builds a new view rather than reusing the first,
        // and the container's single child shows the first one was removed.
        assertTrue(first != second);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList(1, 1), codes);
    }

    @Test
    public void nativeAdsShowOverTheScreenAndEachCloseRemovesItsAd() {
        // A count of 2 asks for two ads, and both are added over the content frame.
        helper.loadNativeAd(activity, "n1", "", 2, callback, 0);
        ShadowLooper.idleMainLooper();
        List<View> ads = withColor(content, Color.LTGRAY);
        assertEquals(2, ads.size());
        ads.get(0).performClick();
        ShadowLooper.idleMainLooper();
        // The close square is searched only inside the first ad, so the second ad's own square is
        // not clicked.
        only(withColor(ads.get(0), Color.DKGRAY)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 4, 2), codes);
        // Only the second ad is still on screen after the first one closes.
        assertEquals(Arrays.asList(ads.get(1)), withColor(content, Color.LTGRAY));
        only(withColor(ads.get(1), Color.DKGRAY)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 4, 2, 2), codes);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interstitialShowsFullScreenAndClosesAfterTheVideo() {
        helper.loadInterstitial(activity, callback, "i1", "");
        playThroughFullScreen();
        assertEquals(Arrays.asList(1, 4, 5, 2), codes);
    }

    @Test
    public void fullScreenVideoShowsFullScreenAndClosesAfterTheVideo() {
        helper.loadFullScreenVideo(activity, callback, "f1", "");
        playThroughFullScreen();
        assertEquals(Arrays.asList(1, 4, 5, 2), codes);
    }

    @Test
    public void rewardVideoRewardsOnceWatched() {
        helper.loadRewardVideo(activity, callback, "r1", "");
        playThroughFullScreen();
        assertEquals(Arrays.asList(1, 4, 5, 6, 2), codes);
    }

    /**
     * The splash asks for the screen's real size through a system service whose name is hidden
     * (""): there is no such service, so the request ends there, before any load.
     */
    @Test
    public void splashStopsAtTheScreenSizeLookup() {
        try {
            helper.loadSplash(0, activity, callback, "s1", "");
            fail();
        } catch (NullPointerException e) {
            // The top stack frame shows where the exception was thrown, so an exception from any
            // other method fails the test.
            assertEquals("getScreenWidth", e.getStackTrace()[0].getMethodName());
        }
        // Idling after the exception shows that no work was posted, since no code and no view
        // appear.
        ShadowLooper.idleMainLooper();
        assertEquals(0, codes.size());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void anEmptyCodeIdFailsEachLoad() {
        helper.loadBanner(activity, "", "", bannerContainer(), callback);
        helper.loadNativeAd(activity, "", "", 1, callback, 0);
        helper.loadInterstitial(activity, callback, "", "");
        helper.loadFullScreenVideo(activity, callback, "", "");
        helper.loadRewardVideo(activity, callback, "", "");
        ShadowLooper.idleMainLooper();
        // Each of the five loads reports 3 once and shows nothing.
        assertEquals(Arrays.asList(3, 3, 3, 3, 3), codes);
        assertEquals(0, withColor(content, Color.LTGRAY).size());
    }

    /**
     * With a cache key each load goes through AdLoader2's preload, which reads the placements
     * from the key with hidden ("") separators: no placement has a type it loads, so nothing is
     * requested and the AdPreloader's timeout reports the failure.
     */
    @Test
    public void aCachedLoadFailsWhenItsPreloadTimesOut() {
        helper.loadBanner(activity, "b1", "b1", bannerContainer(), callback);
        helper.loadNativeAd(activity, "n1", "n1", 1, callback, 0);
        helper.loadInterstitial(activity, callback, "i1", "i1");
        helper.loadFullScreenVideo(activity, callback, "f1", "f1");
        helper.loadRewardVideo(activity, callback, "r1", "r1");
        helper.loadSplash(0, activity, callback, "s1", "s1");
        // With splashTimeout at T ms, idling T-1 ms leaves every timeout pending; the single
        // further millisecond reaches T and all six fire together.
        ShadowLooper.idleMainLooper(helper.splashTimeout - 1, TimeUnit.MILLISECONDS);
        assertEquals(0, codes.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(3, 3, 3, 3, 3, 3), codes);
        assertEquals(0, withColor(content, Color.LTGRAY).size());
    }

    @Test
    public void anEmptyBrokenOrUntypedConfigFailsTheConfiguredLoad() throws Exception {
        // Gs reads its config files from this folder while the property is set.
        System.setProperty(Gs.CONFIG_DIR, folder.getRoot().getPath());
        // no config, a config that is no JSON, and a placement of no type the loader knows
        for (String config : new String[]{null, "{", "{\"\":1}"}) {
            if (config != null) {
                // On the first pass (null) no file is written, so Gs finds no config; the later
                // passes overwrite the same file.
                Files.write(new File(folder.getRoot(), ".json").toPath(), config.getBytes(StandardCharsets.UTF_8));
            }
            // Each pass builds its own AdLoader2 on the same callback, so each failed fetch adds
            // one 3 to codes.
            helper.fetchOtherConfig(activity, AdRequestHelper.KEY_BETA,
                    new AdLoader2(helper, callback, "", AdRequestHelper.KEY_BETA, activity));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(3, 3, 3), codes);
    }

    private FrameLayout bannerContainer() {
        FrameLayout container = new FrameLayout(activity);
        // The banner container sits in the content frame, so the banner gets attached to the
        // window.
        content.addView(container);
        return container;
    }

    // Shows the loaded full-screen ad, clicks it and closes it as a person would.
    private void playThroughFullScreen() {
        // A full-screen ad shows only after the posted load work has run.
        ShadowLooper.idleMainLooper();
        View ad = only(withColor(content, Color.LTGRAY));
        ad.performClick();
        ShadowLooper.idleMainLooper();
        only(withColor(ad, Color.DKGRAY)).performClick();
        ShadowLooper.idleMainLooper();
        // After the close no grey box is left anywhere in the content frame.
        assertTrue(withColor(content, Color.LTGRAY).isEmpty());
    }

    /**
     * Fails unless exactly one view matched, so a duplicate or a missing ad shows up at once.
     */
    static View only(List<View> views) {
        assertEquals(1, views.size());
        return views.get(0);
    }

    static List<View> withColor(View root, int color) {
        List<View> found = new ArrayList<>();
        // Only views whose background is a plain ColorDrawable can match; any other background
        // type is skipped.
        collect(root, view -> view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == color, found);
        return found;
    }

    static List<View> ofClass(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        collect(root, type::isInstance, found);
        return found;
    }

    private static void collect(View view, java.util.function.Predicate<View> test, List<View> found) {
        // The root itself is tested as well, so a search rooted at an ad can return that ad.
        if (test.test(view)) {
            found.add(view);
        }
        // Depth-first, children in index order: found holds views in layout order, which the
        // native test relies on for ads.get(0) and ads.get(1).
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), test, found);
            }
        }
    }
}
