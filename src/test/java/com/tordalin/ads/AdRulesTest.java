/*
 * Checks the ad layer's rules under Robolectric with worked inputs and the results they must give.
 * Several of these classes keep process-wide state: AdConstantsHolder.constants,
 * AdManager4.parserInstance, AdSdk's static delays and RequestThrottle's keys. So each test resets
 * what it changes, clears it in finally or uses a key no other test uses.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the ad layer's classes hold: placement rotation, the controller's frequency, filter and
 * config checks, the config cache's expiry, the request throttle and the wrapping callbacks.
 * Separators and field names of the ad layer are hidden texts that read as "": a placement text
 * splits into one placement per character, a rule into one type per character, and a config JSON
 * can only use the key "" (which then sets every field).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each item prints as adId:type, so a parsed placement without a type shows as x:-1.
     */
    static List<String> ids(List<AdInfo> items) {
        List<String> ids = new ArrayList<>();
        for (AdInfo item : items) {
            ids.add(item.adId + ":" + item.type);
        }
        return ids;
    }

    /**
     * next models one request: the config text and tag are parsed, then the next item is taken.
     */
    static AdInfo next(AdCache cache, String config, String tag) {
        cache.parseConfig(config, tag);
        return cache.nextItem();
    }

    @Test
    public void placementsComeInTurnPerTagWhileTheTextStaysTheSame() {
        AdCache cache = new AdCache();
        cache.parseConfig("xyz", "reward");
        assertEquals(List.of("x:-1", "y:-1", "z:-1"), ids(cache.getActiveItems()));
        // Trace for one text: reward gives x, then y. The banner tag keeps its own turn and starts
        // at x. Reward then goes on with z and wraps back to x. A new text, pq, starts over at p.
        // The empty text yields null but is still stored as lastConfig.
        assertEquals("x", cache.nextItem().adId);
        assertEquals("y", next(cache, "xyz", "reward").adId);
        assertEquals("x", next(cache, "xyz", "banner").adId);
        assertEquals("z", next(cache, "xyz", "reward").adId);
        assertEquals("x", next(cache, "xyz", "reward").adId);
        assertEquals("p", next(cache, "pq", "reward").adId);
        assertNull(next(cache, "", "reward"));
        assertEquals("", cache.lastConfig);
    }

    @Test
    public void removeTypesDropsOnlyTheListedTypes() {
        AdCache cache = new AdCache();
        cache.parseConfig("ab", "");
        // None of the listed types is -1, the type that parsed items carry, so both items stay.
        cache.removeTypes(2, 3, 6, 8, 5, 4, 12);
        assertEquals(List.of("a:-1", "b:-1"), ids(cache.getActiveItems()));
        // Type 4 is added twice, so the removal below shows that every match is dropped, not just
        // the first.
        for (int type : new int[]{2, 4, 8, 4}) {
            AdInfo info = new AdInfo();
            info.adId = "t" + type;
            info.type = type;
            cache.items.add(info);
        }
        // Removing 4 and -1 leaves t2 and t8, which nextItem then hands out in list order.
        cache.removeTypes(4, -1);
        assertEquals(List.of("t2:2", "t8:8"), ids(cache.getActiveItems()));
        assertEquals("t2", cache.nextItem().adId);
        assertEquals("t8", cache.nextItem().adId);
    }

    @Test
    public void checkFrequencyMatchesTheOneDigitTypesTheRuleLists() {
        AdManager4 manager = new AdManager4();
        // The rule is read as single-digit types. 2 and 8 are in 258 whatever the flag, and 3 is
        // not. 10 matches nothing even in the rule 10, and an empty rule matches no type.
        assertTrue(manager.checkFrequency(2, "258", true));
        assertTrue(manager.checkFrequency(8, "258", false));
        assertFalse(manager.checkFrequency(3, "258", true));
        assertFalse(manager.checkFrequency(10, "10", true));
        assertFalse(manager.checkFrequency(2, "", true));
    }

    // The controller is one for the process: its settings go back to a new one's before and after
    static void resetController() throws IllegalAccessException {
        AdManager4 defaults = new AdManager4();
        // Only public fields that are neither static nor final are copied from a fresh controller.
        // The cache timeout sits inside configCache, so it is set back through its setter.
        for (Field field : AdManager4.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.set(AdConstantsHolder.constants, field.get(defaults));
            }
        }
        AdConstantsHolder.constants.configCache.setCacheTimeoutMs(defaults.configCache.cacheTimeoutMs);
    }

    @Test
    public void theFetchedConfigDecidesWhetherAdsAreAllowed() throws Exception {
        AdManager4 manager = AdConstantsHolder.constants;
        resetController();
        // The old CONFIG_DIR is kept and put back in finally. A null old value is cleared instead,
        // because System.setProperty rejects null.
        String dir = System.getProperty(Gs.CONFIG_DIR);
        System.setProperty(Gs.CONFIG_DIR, tmp.getRoot().getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(tmp.getRoot(), ".json");
        List<String> results = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void fail(int errCode, String msg) {
                results.add("fail " + errCode);
            }

            @Override
            public void success() {
                results.add("success");
            }
        };
        try {
            // With no file, the load reports fail 3 and ads stay off.
            manager.fetchConfig(activity, false, callback);
            assertFalse(manager.isAdAllowed());

            Files.write(file.toPath(), "{\"\": 1}".getBytes(StandardCharsets.UTF_8));
            // Value 1 makes the load succeed and allow ads. The frequency rule it sets then lets
            // type 1 through, and retryCount reads 1.
            manager.fetchConfig(activity, false, callback);
            assertTrue(manager.isAdAllowed());
            assertTrue(manager.checkFrequency(1, manager.frequencyKey, true));
            assertEquals(1, manager.retryCount);

            Files.write(file.toPath(), "{\"\": 0}".getBytes(StandardCharsets.UTF_8));
            // Value 0 still loads successfully but turns both ads and checkExpired off. The
            // recorded order is therefore fail 3, success, success.
            manager.fetchConfig(activity, false, callback);
            assertFalse(manager.isAdAllowed());
            assertFalse(manager.checkExpired);
            assertEquals(List.of("fail 3", "success", "success"), results);
        } finally {
            resetController();
            if (dir == null) {
                System.clearProperty(Gs.CONFIG_DIR);
            } else {
                System.setProperty(Gs.CONFIG_DIR, dir);
            }
        }
    }

    @Test
    public void isFilteredChecksPositionTitlePackageAndInstalledType() {
        AdManager4 manager = new AdManager4();
        // parserInstance is static and shared, so the four lists are cleared in finally.
        ListConfigParser lists = AdManager4.parserInstance;
        lists.parseConfig("pos1");
        assertFalse(manager.isFiltered(null, 9, "pos1", "a title", "com.pkg", 0L, 0, true));
        try {
            lists.blockedPositionIds.add("pos1");
            lists.blockedTitleWords.add("win");
            lists.blockedPackages.add("com.pkg");
            lists.blockedInstalledTypes.add("9");
            // Each list filters on its own: a listed position id, a title containing a blocked
            // word, a listed package, and installed type 9. Type 9 only counts when the last flag
            // is true, as the two final cases show.
            assertTrue(manager.isFiltered(null, 3, "pos1", "", "", 0L, 0, false));
            assertTrue(manager.isFiltered(null, 3, "pos2", "big win now", "", 0L, 0, false));
            assertTrue(manager.isFiltered(null, 3, "pos2", "", "com.pkg", 0L, 0, false));
            assertTrue(manager.isFiltered(null, 9, "pos2", "", "com.other", 0L, 0, true));
            assertFalse(manager.isFiltered(null, 9, "pos2", "title", "com.other", 0L, 0, false));
            assertFalse(manager.isFiltered(null, 3, "pos2", "title", "com.other", 0L, 0, true));
        } finally {
            lists.blockedPositionIds.clear();
            lists.blockedTitleWords.clear();
            lists.blockedPackages.clear();
            lists.blockedInstalledTypes.clear();
        }
    }

    @Test
    public void cachedConfigLastsItsTimeout() {
        ExpiringCache cache = new ExpiringCache();
        cache.setCacheTimeoutMs(1000L);
        // A 1000 ms timeout is not taken; the value reads 120000 afterwards.
        assertEquals(120000L, cache.cacheTimeoutMs);
        cache.setCacheTimeoutMs(30000L);
        cache.put("slot", "config");
        // Worked times: put at 0, the value is still there at 1000 ms and at exactly 30000 ms, and
        // gone at 30001 ms. An unknown slot reads an empty string rather than null.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertEquals("config", cache.getValue("slot"));
        assertEquals("", cache.getValue("other"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(29000));
        assertEquals("config", cache.getValue("slot"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals("", cache.getValue("slot"));
    }

    @Test
    public void throttleRefusesTheSameKeyWithinItsWindow() {
        // The nanoTime suffix gives a key that no earlier test in this process has used, since the
        // throttle keeps its records across calls.
        String key = "throttle-" + System.nanoTime();
        // With a 1000 ms window, the key is refused at 500 ms while another key is unaffected. It
        // is accepted again at exactly 1000 ms, then refused at 1001 ms because that acceptance
        // restarted the window.
        assertTrue(RequestThrottle.tryAcquire(key, 1000L));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(RequestThrottle.tryAcquire(key, 1000L));
        assertTrue(RequestThrottle.tryAcquire(key + "b", 1000L));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(RequestThrottle.tryAcquire(key, 1000L));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(RequestThrottle.tryAcquire(key, 1000L));
        assertTrue(RequestThrottle.tryAcquire("", 1000L));
    }

    static AdCallback recorder(List<String> seen) {
        return new AdCallback() {
            @Override
            public void result(int code) {
                // The part after the slash shows the error text the callback holds when result
                // runs, so the records reveal whether a wrapper passed its mErrorCode on.
                seen.add(code + (mErrorCode == null ? "" : "/" + mErrorCode));
            }
        };
    }

    @Test
    public void retryingCallbackForwardsAndGrowsTheDelayOnFailure() {
        List<String> seen = new ArrayList<>();
        RetryingAdCallback reward = new RetryingAdCallback(recorder(seen), 3);
        reward.mErrorCode = ""; // the hidden error text that marks a failure to back off from reads as ""
        reward.result(3);
        // Failures grow AdSdk.rewardRetryDelay: 30000 after the first and 35000 after the second,
        // and a success sets it back to 0. Every code is still passed on together with the error
        // text.
        assertEquals(30000L, AdSdk.rewardRetryDelay);
        reward.result(3);
        assertEquals(35000L, AdSdk.rewardRetryDelay);
        reward.result(1);
        assertEquals(0L, AdSdk.rewardRetryDelay);
        assertEquals(List.of("3/", "3/", "1/"), seen);

        seen.clear();
        // Together these two calls record 1 and then 6, and the callback without a target raises
        // nothing.
        new RetryingAdCallback(recorder(seen), 9).result(1);
        new RetryingAdCallback(null, 1).result(3);
        assertEquals(List.of("1", "6"), seen);
    }

    @Test
    public void rewardCallbackChainReportsEachCodeOnce() {
        List<String> seen = new ArrayList<>();
        // The delay is set to 5 first so that the chain's reset to 0 becomes visible.
        AdSdk.requestRetryDelay = 5L;
        DedupeAdCallback slot = new DedupeAdCallback(new RetryingAdCallback(recorder(seen), 3), 0);
        // Repeats are dropped even when they are not adjacent: the second 1 and the second 6 come
        // after other codes yet are still skipped, so each code passes only once.
        for (int code : new int[]{1, 6, 1, 5, 6, 2, 2}) {
            slot.result(code);
        }
        assertEquals(List.of("1", "6", "5", "2"), seen);
        assertEquals(0L, AdSdk.requestRetryDelay);
    }
}
