/*
 * Checks the config managers (AdRequestHelper, AdConfig2 and AdManager4) and AdManager4's slot
 * routing under Robolectric, with Gs reading JSON files from a temporary folder. Each fetch passes
 * one Gs.ConfigCallback that collects answers, optionally waits on the manager's cache executor,
 * then idles the main looper and expects exactly one answer. The clock is advanced with
 * ShadowSystemClock to move an answer through its cache life, and the routing tests record the
 * AdCallback codes and the controller's primaryCache state.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The config jobs: a manager asks Gs for the configuration under a key, keeps a cacheable answer
 * for its cache time and hands it to the caller's callback; the controller's config callbacks read
 * the answer into a placement configuration and pick a loader for the next placement.
 * The ad layer's keys and JSON field names are hidden texts that read as "": Gs answers them from
 * the file ".json", and a config can only use the field "" (which then sets every field). The
 * config cache keeps nothing under the empty key, so the cache tests ask under a key of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    /**
     * A fresh folder for each test, so a config file or cache entry written by one test never
     * reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File config;
    Activity activity;
    final List<String> answers = new ArrayList<>();
    /**
     * Every fetch sends its answers here; fetch clears the list first.
     */
    final Gs.ConfigCallback collect = answers::add;

    @Before
    public void pointGsAtTheFolder() {
        // Set before each test and cleared after it, so Gs reads only this test's files.
        System.setProperty(Gs.CONFIG_DIR, tmp.getRoot().getPath());
        config = new File(tmp.getRoot(), ".json");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void forgetTheFolder() {
        System.clearProperty(Gs.CONFIG_DIR);
    }

    /**
     * Overwrites the current config file, so a later serve replaces the earlier answer.
     */
    void serve(String text) throws Exception {
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The config callbacks below ask under the hidden key ""; the cache tests under "slot". */
    void serveSlot(String text) throws Exception {
        // After this, serve and the deletes in the cache tests act on slot.json rather than on
        // ".json".
        config = new File(tmp.getRoot(), "slot.json");
        serve(text);
    }

    interface Fetch {
        void run(Gs.ConfigCallback callback);
    }

    /** Fetches, lets the manager's cache write (on its executor, if any) land, runs posted work. */
    String fetch(Fetch fetch, ExecutorService cacheWriter) throws Exception {
        // Cleared first so the count check below sees only this fetch's answers.
        answers.clear();
        fetch.run(collect);
        if (cacheWriter != null) {
            // Submitting an empty task and waiting on its future blocks until the executor reaches
            // that task, which lies behind the cache write already queued there.
            cacheWriter.submit(() -> { }).get();
        }
        ShadowLooper.idleMainLooper();
        // Exactly one answer: a callback called twice, or never, fails here.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /** A cacheable answer (its cache flag, the field "", is 1) is served again after the file went:
     *  the config with its cache fields taken out and its age in the cache (1 s) put in. */
    void checkCachedFetch(String who, Fetch fetch, ExecutorService cacheWriter) throws Exception {
        serveSlot("{\"\":1}");
        // The first fetch reads the file and returns its text unchanged.
        assertEquals(who, "{\"\":1}", fetch(fetch, cacheWriter));
        assertTrue(config.delete());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // One second after the first fetch the stored config comes back with the age 1 s as 1000,
        // so the age is in milliseconds.
        assertEquals(who + " answered from its cache", "{\"\":1000}", fetch(fetch, cacheWriter));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // By now 121 s have passed, beyond the cache time, and with the file deleted the fetch
        // answers "".
        assertEquals(who + " cache expired", "", fetch(fetch, cacheWriter));
    }

    @Test
    public void eachManagerServesARepeatedFetchFromItsCacheUntilItExpires() throws Exception {
        AdRequestHelper helper = new AdRequestHelper();
        checkCachedFetch("AdRequestHelper", cb -> helper.fetchOtherConfig(activity, "slot", cb), helper.singleExecutor);
        AdConfig2 config2 = new AdConfig2();
        checkCachedFetch("AdConfig2", cb -> config2.loadConfig(activity, "slot", cb), config2.loadExecutor);
        AdManager4 manager = new AdManager4();
        // Passes no executor, so fetch only idles the main looper before it reads the answer.
        checkCachedFetch("AdManager4", cb -> manager.loadConfig(activity, "slot", cb), null);
    }

    @Test
    public void anAnswerThatAsksForNoCachingIsFetchedAnew() throws Exception {
        AdManager4 manager = new AdManager4();
        serveSlot("{\"\":0}");
        assertEquals("{\"\":0}", fetch(cb -> manager.loadConfig(activity, "slot", cb), null));
        assertTrue(config.delete());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The flag 0 kept the answer out of the cache, so once the file is gone the fetch finds
        // nothing and answers "".
        assertEquals("", fetch(cb -> manager.loadConfig(activity, "slot", cb), null));
    }

    /**
     * Records every code in arrival order; mErrorCode, read in the last test, comes from
     * AdCallback.
     */
    static final class Codes extends AdCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void result(int code) {
            codes.add(code);
        }
    }

    /** The slot's placement text goes into the controller's placement config and the next placement
     *  is taken in turn; there routing stops: the separator between a placement's fields is hidden,
     *  so each character is a placement with no type, and no loader is picked (code 3). */
    @Test
    public void aSlotConfigLandsInThePlacementConfigButNoItemCarriesAType() throws Exception {
        AdManager4 manager = new AdManager4();
        Codes callback = new Codes();
        serve("{\"\":12}");
        manager.showAd(activity, "", "", callback);
        ShadowLooper.idleMainLooper();
        // The value 12 of field "" is stored as the text "12".
        assertEquals("12", manager.primaryCache.lastConfig);
        List<String> items = new ArrayList<>();
        for (AdInfo item : manager.primaryCache.getActiveItems()) {
            items.add(item.adId + ":" + item.type);
        }
        // Each character became a placement: ids 1 and 2, both of type -1, the type with no
        // loader.
        assertEquals(List.of("1:-1", "2:-1"), items);
        // showAd took the first placement, so asking for the next one gives 2.
        assertEquals("2", manager.primaryCache.nextItem().adId);
        assertEquals(List.of(3), callback.codes);
    }

    @Test
    public void anEmptyOrOffSlotConfigFailsWithCode3() throws Exception {
        AdManager4 manager = new AdManager4();
        Codes callback = new Codes();
        // No config file exists yet, so this first showAd fails with 3.
        manager.showAd(activity, "", "", callback);
        AdConfig2 config2 = new AdConfig2();
        // AdConfig2 handing its answer to a ConfigListener also ends in 3 when there is no file.
        config2.loadConfig(activity, "", new ConfigListener(config2, callback, activity));
        // A value of 0 switches the slot off, giving the third 3.
        serve("{\"\":0}");
        manager.showAd(activity, "", "", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(3, 3, 3), callback.codes);
    }

    /** With no placement text the slot goes to the controller's reward video loader; the stand-in
     *  answers its empty position id with an error whose code ("") the callback gets, where the
     *  callback's own failure would leave the code null. */
    @Test
    public void withNoPlacementTheSlotFallsBackToTheRewardVideoLoader() throws Exception {
        AdManager4 manager = new AdManager4();
        Codes callback = new Codes();
        serve("{\"\":\"\"}");
        manager.showAd(activity, "", "", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(3), callback.codes);
        // The callback's error code is the empty text the error carried, not null.
        assertEquals("", callback.mErrorCode);
    }
}
