/*
 * Checks the reporting paths. Events come from three managers: the process-wide AdManager4
 * controller, AdRequestHelper and AdConfig2. Each manager sends them through its own executor to
 * the uploads list, with and without a type config fetched first. Values kept in the app's files
 * by ProcessHelper, AdCacheManager and AdStorage must be read back by a fresh instance. Each test
 * drains the executors it used before checking, so all queued writes and sends have finished.
 * Static state is reset around every test because it lives as long as the process: the
 * controller's fields, the uploads list, AdConfig2's event sequence, AdUtils' cached config and
 * ProcessHelper's instance.
 */
package com.tordalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.support.sdk.Gs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The reporting jobs: the managers' events go to Gs.udata, one by one or, once the global config
 * gives a type config, in batches; and the day counters kept in the app's files, which a new
 * instance reads back. Field names, separators and the digest's name are hidden texts that read
 * as "": an event reads {"": last value}, every type's batch size reads 1, and every counter key
 * hashes to "".
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Activity activity;
    /**
     * The one shared controller; tests restore its fields rather than replace it.
     */
    final AdManager4 controller = AdConstantsHolder.constants;

    @Before
    public void setUp() throws Exception {
        resetController();
        Gs.uploads.clear();
        // The com.qq.e manager's uploads carry its event count, 0 and then 1 in the first test, so
        // the count must start at 0 every time.
        AdConfig2.eventSequence = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        resetController();
        // Drops the config cached by AdUtils so a config fetched here does not reach the next
        // test.
        AdUtils.cachedConfig = "";
        Gs.uploads.clear();
        ProcessHelper.instance = null;
    }

    // The controller is one for the process: its settings go back to a new one's
    static void resetController() throws IllegalAccessException {
        // Copies every public instance field that is not final from a freshly built AdManager4
        // onto the shared one. getFields only returns public fields, and field.set on a final
        // field would throw, so those are left as they are.
        AdManager4 defaults = new AdManager4();
        for (Field field : AdManager4.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.set(AdConstantsHolder.constants, field.get(defaults));
            }
        }
    }

    static void drain(Executor executor) throws InterruptedException {
        // Queues a latch countdown behind the work already submitted and waits up to 5 seconds.
        // This assumes the executor runs tasks in order, so earlier reports have finished when the
        // latch opens; a timeout fails the test.
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Each manager's three events: shown (1), a failure (3), a reward (4). */
    void reportOnEachManager(AdRequestHelper helper, AdConfig2 config2) throws Exception {
        for (int type : new int[]{1, 3, 4}) {
            // Each of the three managers reports each of the three types, nine calls in all;
            // without a type config only shown and reward events are uploaded, giving six.
            controller.reportEvent(activity, "pos", "name", "ad", "key", "slot", type, "extra");
            helper.reportEvent(activity, "pos", "name", "ad", type, "extra");
            config2.reportEvent(activity, "platform", "slot", "ad", type, "extra");
        }
        // Each manager has its own executor, so all three must be drained before the uploads list
        // is read.
        drain(controller.statsExecutor);
        drain(helper.reportExecutor);
        drain(config2.sendExecutor);
    }

    @Test
    public void withoutATypeConfigShownAndRewardEventsGoStraightToGs() throws Exception {
        reportOnEachManager(new AdRequestHelper(), new AdConfig2());
        // the controller's and the bytedance manager's events end on their type; the com.qq.e
        // manager's on its event count
        assertEquals(List.of("{\"\":1}", "{\"\":1}", "{\"\":0}", "{\"\":4}", "{\"\":4}", "{\"\":1}"), Gs.uploads);
    }

    @Test
    public void withATypeConfigEventsAreBatchedAndFlushedToGs() throws Exception {
        File dir = tmp.getRoot();
        System.setProperty(Gs.CONFIG_DIR, dir.getPath());
        try {
            // The global config file gives every field the value 1, which the fetch turns into the
            // controller's typeConfig "1" checked below.
            Files.write(new File(dir, ".json").toPath(), "{\"\":1}".getBytes(StandardCharsets.UTF_8));
            controller.fetchConfig(activity, false, null);
        } finally {
            // Cleared in finally so a failing fetch cannot leave the directory set for later
            // tests.
            System.clearProperty(Gs.CONFIG_DIR);
        }
        assertEquals("1", controller.typeConfig);
        reportOnEachManager(new AdRequestHelper(), new AdConfig2());
        // the global config also set reportAll: the controller reports its failure too; every
        // type's batch size reads 1, so each event goes out at once as a batch of one
        assertEquals(7, Gs.uploads.size());
        // Every upload is the same batch of one, so the per-manager type or count does not show in
        // these uploads.
        for (String upload : Gs.uploads) {
            assertEquals("{\"\":[{\"\":1}]}", upload);
        }
    }

    @Test
    public void aTimeRecordedForAnEventIsReadBackByANewProcessHelper() throws Exception {
        ProcessHelper.instance = null;
        ProcessHelper.recordEvent(activity, "shown");
        // recordEvent does its write on ProcessHelper.executor, which is drained before the
        // recorded time is read.
        drain(ProcessHelper.executor);
        long recorded = ProcessHelper.getLong(activity, "shown");
        assertTrue(recorded > 0);

        // A null instance makes the next call build a new ProcessHelper, which must return the
        // same time and report the key as set.
        ProcessHelper.instance = null;
        assertEquals(recorded, ProcessHelper.getLong(activity, "shown"));
        assertTrue(ProcessHelper.getBoolean(activity, "shown"));

        // recordAction on the same key clears it: after another fresh instance the flag reads
        // false and the time reads 0.
        ProcessHelper.recordAction(activity, "shown");
        drain(ProcessHelper.executor);
        ProcessHelper.instance = null;
        assertFalse(ProcessHelper.getBoolean(activity, "shown"));
        assertEquals(0L, ProcessHelper.getLong(activity, "shown"));
    }

    @Test
    public void aDayCountIsReadBackByANewManagerAndAnEarlierDaysCountIsDropped() throws Exception {
        AdCacheManager today = new AdCacheManager(activity, "slot");
        today.recordClick(activity, "ad");
        today.recordClick(activity, "ad");
        // Both clicks are written on AdCacheManager.executor; building the second manager also
        // queues work, which is drained before queryCount.
        drain(AdCacheManager.executor);
        AdCacheManager again = new AdCacheManager(activity, "slot");
        drain(AdCacheManager.executor);
        assertEquals(2, again.queryCount(activity, "ad"));
        // Today's file is removed so the second half starts with no file of today.
        assertTrue(activity.getFileStreamPath(again.fileNameFor(again.dayOfYear)).delete());

        // a manager made yesterday wrote yesterday's file; today's manager finds no file of today
        AdCacheManager yesterday = new AdCacheManager(activity, "slot");
        drain(AdCacheManager.executor);
        // Moves this manager one day back, so recordClick writes under the file name fileNameFor
        // builds for that day number.
        yesterday.dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        yesterday.recordClick(activity, "ad");
        drain(AdCacheManager.executor);
        File yesterdaysFile = activity.getFileStreamPath(yesterday.fileNameFor(yesterday.dayOfYear));
        assertTrue(yesterdaysFile.exists());
        AdCacheManager next = new AdCacheManager(activity, "slot");
        drain(AdCacheManager.executor);
        // The new manager counts nothing for today and, once its queued work is drained, the
        // earlier day's file is gone.
        assertEquals(0, next.queryCount(activity, "ad"));
        assertFalse(yesterdaysFile.exists());
    }

    @Test
    public void aSavedValueReadsBackAndIsWrittenToTheAppsFile() throws Exception {
        Context context = activity.getApplicationContext();
        AdStorage.saveValue(context, "key", "value");
        drain(PersistentMap.executor);
        // decrypt returns the plain text saved under the same key once PersistentMap's write has
        // run.
        assertEquals("value", AdStorage.decrypt(context, "key"));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(context.getFileStreamPath(PersistentMap.FILE_NAME)))) {
            // The file holds a serialized Map whose keys and values are the hex of the UTF-8 bytes
            // of the plain key and value.
            Map stored = (Map) in.readObject();
            assertEquals(HexUtils.encode("value".getBytes(StandardCharsets.UTF_8)),
                    stored.get(HexUtils.encode("key".getBytes(StandardCharsets.UTF_8))));
        }
    }
}
