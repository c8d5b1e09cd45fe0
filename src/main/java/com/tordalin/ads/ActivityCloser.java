/*
 * Finishes every activity of the current process that is not already finishing. It reads the
 * framework's private activity-record map from ActivityThread through reflection, then calls
 * finish() on each record's activity. Any reflection or cast failure ends the whole loop and is
 * only logged, and the method always returns null.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityCloser {
    public static Activity finishAll() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);

            // mActivities is a private framework field, so setAccessible is required; if a
            // platform build lacks the field, the exception goes to the catch below and no
            // activity is finished.
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map<Object, Object> activityRecords = (Map<Object, Object>) activitiesField.get(activityThread);

            Activity activity = null;
            for (Object record : activityRecords.values()) {
                Class<?> activityClientRecordClass = record.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                activity = (Activity) activityField.get(record);

                // Records with no activity, or whose activity is already finishing, are skipped,
                // so finish() is never called twice on one activity.
                if (activity == null) {
                    continue;
                } else if (activity.isFinishing()) {
                    continue;
                }

                activity.finish();
                activity.toString();
            }
        } catch (final Throwable e) {
            Log.e("ActivityCloser", Log.getStackTraceString(e));
        }
        return null;
    }
}
