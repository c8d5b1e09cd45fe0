/*
 * Runnable that turns one ad event into a JSON report, appends it to its owner's pending list for
 * that event type, and calls the owner's flushReports once that list reaches batchSize. The owner
 * is an AdConfig2 (type 0) or an AdRequestHelper (type 1), set by whichever constructor runs; both
 * branches do the same steps on their owner's pendingReports map. Everything happens while holding
 * that map's monitor, so tasks for the same owner append and flush one at a time even when run on
 * several threads.
 */
package com.tordalin.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CacheWriteTask implements Runnable {
    /**
     * Set only by the constructors and used by run to cast owner, so it always matches the owner's
     * class.
     */
    public final int type;
    public final Object owner;
    public final int eventType;
    public final String eventKey;
    public final String adId;
    public final String message;
    /**
     * Compared with >=, so a batchSize of 0 or 1 flushes after every event, and with 5 the fifth
     * queued event of one type triggers the flush.
     */
    public final int batchSize;
    public final Context context;

    public CacheWriteTask(AdRequestHelper adRequestHelper, int eventType, String eventKey, String adId, String message, int batchSize, Context context) {
        this.type = 1;
        this.owner = adRequestHelper;
        this.eventType = eventType;
        this.eventKey = eventKey;
        this.adId = adId;
        this.message = message;
        this.batchSize = batchSize;
        this.context = context;
    }

    public CacheWriteTask(AdConfig2 adConfig2, int eventType, String eventKey, String adId, String message, int batchSize, Context context) {
        this.type = 0;
        this.owner = adConfig2;
        this.eventType = eventType;
        this.eventKey = eventKey;
        this.adId = adId;
        this.message = message;
        this.batchSize = batchSize;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    // Holding the map's lock across lookup, list creation, append and flush keeps
                    // two tasks from each creating a list for the same event type and losing one
                    // of them.
                    synchronized (((AdConfig2) this.owner).pendingReports) {
                        List<JSONObject> reports = ((AdConfig2) this.owner).pendingReports.get(this.eventType);
                        // The first event of a type creates its list and registers it in the map
                        // before the report is appended.
                        if (reports == null) {
                            reports = new ArrayList<>();
                            ((AdConfig2) this.owner).pendingReports.put(this.eventType, reports);
                        }
                        // Each report holds the event key, ad id, event type, message, an empty
                        // string and the constant 1.
                        JSONObject report = new JSONObject();
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.eventKey);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.adId);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.eventType);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.message);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), "");
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1);
                        reports.add(report);
                        // Flush once enough events of this type are queued.
                        if (reports.size() >= this.batchSize) {
                            AdConfig2.flushReports((AdConfig2) this.owner, this.context);
                        }
                    }
                } catch (Throwable e) {
                }
                return;
            default:
                // Same steps as the AdConfig2 branch, applied to the AdRequestHelper's map and
                // flush.
                try {
                    synchronized (((AdRequestHelper) this.owner).pendingReports) {
                        List<JSONObject> reports = ((AdRequestHelper) this.owner).pendingReports.get(this.eventType);
                        if (reports == null) {
                            reports = new ArrayList<>();
                            ((AdRequestHelper) this.owner).pendingReports.put(this.eventType, reports);
                        }
                        JSONObject report = new JSONObject();
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.eventKey);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.adId);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.eventType);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.message);
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), "");
                        report.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1);
                        reports.add(report);
                        // Flush once enough events of this type are queued.
                        if (reports.size() >= this.batchSize) {
                            AdRequestHelper.flushReports((AdRequestHelper) this.owner, this.context);
                        }
                    }
                } catch (Throwable e) {
                }
                return;
        }
    }
}
