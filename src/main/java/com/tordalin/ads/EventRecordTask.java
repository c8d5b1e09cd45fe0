/*
 * A Runnable that appends one event record to the tracker's pending list for its event type and
 * triggers a stats flush once that list reaches batchSize. The list is created and appended to
 * under the lock on tracker.pendingEvents. The type-4 flush task in TaskRunnable takes that same
 * lock, so adds and flushes do not interleave.
 */
package com.tordalin.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class EventRecordTask implements Runnable {

    public final Context context;
    public final String category;
    public final String label;
    /**
     * Used both as the key into tracker.pendingEvents and as one of the stored record values.
     */
    public final int eventType;
    public final AdManager4 tracker;
    /**
     * Flush threshold for a single type's list. A value of 0 or less makes every event trigger a
     * flush.
     */
    public final int batchSize;
    public final String eventName;
    public final String eventValue;

    public EventRecordTask(AdManager4 tracker, int eventType, String eventName, String eventValue, String category, String label, int batchSize, Context context) {
        this.tracker = tracker;
        this.eventType = eventType;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.category = category;
        this.label = label;
        this.batchSize = batchSize;
        this.context = context;
    }

    @Override
    public final void run() {
        // Any failure, whether in JSON building or in the flush, is swallowed so the thread
        // running this task carries on.
        try {
            synchronized (tracker.pendingEvents) {
                List<JSONObject> eventList = tracker.pendingEvents.get(eventType);
                // Creates the list the first time a given event type is seen.
                if (eventList == null) {
                    eventList = new ArrayList<>();
                    tracker.pendingEvents.put(eventType, eventList);
                }
                JSONObject eventData = new JSONObject();
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventName);
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventValue);
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), eventType);
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), category);
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), label);
                eventData.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1);

                eventList.add(eventData);

                // Flush once the batch is full
                if (eventList.size() >= batchSize) {
                    // Runs while the lock is still held, so no other task can add to this map
                    // during the flush. Java monitors are reentrant, so this thread can take the
                    // same lock again without blocking.
                    AdManager4.flushStats(tracker, context);
                }
            }
        } catch (Throwable e) {
        }
    }
}
