package com.tordalin.ads;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityCloser {
    public static Activity finishAll() {
        try {
            Class<?> ACTIVITY_THREAD_CLASS = Class.forName("android.app.ActivityThread");

            Object currentActivityThreadMethod = ACTIVITY_THREAD_CLASS.getMethod("currentActivityThread")
                    .invoke(null);

            Field mActivities = ACTIVITY_THREAD_CLASS.getDeclaredField("mActivities");
            mActivities.setAccessible(true);

            Map<Object, Object> mActivitiesObj = (Map<Object, Object>) mActivities.get(currentActivityThreadMethod);

            Activity activity = null;
            for (Object obj : mActivitiesObj.values()) {
                Class<?> activityClientRecordClass = obj.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                activity = (Activity) activityField.get(obj);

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
