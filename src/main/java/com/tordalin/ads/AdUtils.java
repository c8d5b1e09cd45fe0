package com.tordalin.ads;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.xiaomi.ad.mediation.MMAdError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class AdUtils {

    public static PersistentMap valueStore;

    public static boolean cachedFlag;

    public static String cachedJson = "";

    public static int scalePercent = 75;

    public static String cachedText = "";

    public static int fallbackScale;

    public static boolean adEnabled;

    public static String cachedConfig = "";

    public static boolean initialized;

    public static int lastScaleInput;

    public static String cachedPackageName = "";
    public static int minScalePercent = 60;
    // Size (dp) of the floating ad icon; readers clamp it to 60..150 as getClampedScalePercent does
    public static int floatIconSizeDp = 75;

    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) return null;
        try {
            Field field = null;
            Class<?> clazz = target.getClass();
            // 从当前类开始向上查找，直到找到字段或到达 Object 类
            while (clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(fieldName);
                    break;
                } catch (Exception e) {
                    clazz = clazz.getSuperclass();
                }
            }
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setStaticField(String className, String fieldName, Object newFieldValue) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, newFieldValue);
        } catch (Throwable ignored) {
        }
    }

    public static Object getStaticField(String className, String fieldName) {
        Object ret = null;

        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(null);
        } catch (Throwable e) {
           
            e.printStackTrace();
        }

        return ret;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object ret = null;

        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            ret = method.invoke(null, parameterValues);
        } catch (Throwable e) {
           
            e.printStackTrace();
        }

        return ret;
    }

    public static Object invokeNoArgMethod(Object instance, String methodName) {
        Object ret = null;

        try {
            Method targetMethod = null;
            Object source = instance;
            Class<?> clazz = source.getClass();
            while (clazz != Object.class) {//循环向上转型，获取对象的 DeclaredMethod
                try {
                    targetMethod = clazz.getDeclaredMethod(methodName);
                    break;
                } catch (Exception e) {

                }
                clazz = clazz.getSuperclass(); //得到父类,然后赋给自己
            }
            targetMethod.setAccessible(true);
            ret = targetMethod.invoke(source);
        } catch (Throwable e) {
          
        }

        return ret;
    }

    public static void invokeMethod(Object instance, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        try {
            Method targetMethod = null;
            Object source = instance;
            Class<?> clazz = source.getClass();
            while (clazz != Object.class) {//循环向上转型，获取对象的 DeclaredMethod
                try {
                    targetMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
                    break;
                } catch (Exception e) {

                }
                clazz = clazz.getSuperclass(); //得到父类,然后赋给自己
            }
            targetMethod.setAccessible(true);
            targetMethod.invoke(source, parameterValues);
        } catch (Throwable e) {
           
        }
    }

    public static Object invokeStaticWithLoader(ClassLoader loader, String className, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        try {
            Class<?> clazz = loader.loadClass(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, parameterValues);
        } catch (Throwable e) {
        }
        return null;
    }

    public static boolean deleteRecursively(final File directory) {
        if (directory.isDirectory()) {
            final String[] children = directory.list();
            for (int n = 0; n < children.length; ++n) {
                if (!deleteRecursively(new File(directory, children[n]))) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    public static boolean isTopActivity(final Activity context, final String className) {
        try {
            if (!TextUtils.isEmpty(className)) {
                // decoded in place over a fixed length
                byte[] serviceBytes = {};
                byte[] keyBytes = {};
                for (int i = 0, j = 0; i < 8; i++, j++) {
                    if (j >= 8) j = 0;
                    serviceBytes[i] ^= keyBytes[j];
                }
                final List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8))).getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0 && className.equals(runningTasks.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static void closeAdsAndRelaunch(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        boolean foundActivity = false;
        /**
         * 方法1：遍历所有活跃的激励视频 Activity，主动调用 finish()
         */
        try {
            ConcurrentHashMap<Integer, WeakReference<Activity>> refs = tracker.rewardActivityRefs;
            if (refs != null) {
                Iterator<Map.Entry<Integer, WeakReference<Activity>>> iterator = refs.entrySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<Activity> weakRef = iterator.next().getValue();
                    if (weakRef != null) {
                        foundActivity = true;
                        Activity rewardActivity = weakRef.get();
                        if (rewardActivity != null) {
                            // 检查是否是激励广告 Activity
                            if (rewardActivity instanceof RewardVideoAdActivityNewPE
                                    || rewardActivity instanceof WebViewActivity) {
                                if (!rewardActivity.isFinishing()) {
                                    rewardActivity.finish();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // 清理弱引用映射
        tracker.rewardActivityRefs.clear();

        /**
         * 方法2：如果没有找到任何激励 Activity，启动应用界面
         */
        if (!foundActivity) {
            try {
                Class<?> launchActivityClass = resolveActivityClass(activity);
                if (launchActivityClass != null) {
                    Intent intent = new Intent(activity, launchActivityClass);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                } else {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    activity.startActivity(launchIntent);
                    activity.overridePendingTransition(0, 0);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static Class<?> resolveActivityClass(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(xorDecode(new byte[]{}, new byte[]{}));
            intent.setPackage(activity.getPackageName());
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (!resolveInfos.isEmpty()) {
                return Class.forName(resolveInfos.iterator().next().activityInfo.name);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void updateScalePercent(final Context context, final int configVal) {
        if (configVal <= 0 || lastScaleInput == configVal) return;
        try {
            final int dim = Math.max(getScreenHeightDp(context), getScreenWidthDp(context));
            final float scaleFactor = dim * 1.0f / 739;
            if (scaleFactor > 0) {
                scalePercent = (int) (scaleFactor * configVal);
                lastScaleInput = configVal;
            }
        } catch (Throwable ignored) {
            scalePercent = configVal;
        }
    }

    public static final int getScreenWidthDp(final Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final int getScreenHeightDp(final Context context) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(xorDecode(new byte[]{}, new byte[]{}));
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getClampedScalePercent() {
        if (AdConstantsHolder.constants.isScaleEnabled()) {
            return scalePercent > 60 ? (scalePercent >= 150 ? 150 : scalePercent) : 60;
        }
        return 75;
    }

    public static Context getStaticContext() {
        try {
            Class<?> holderClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Method method = holderClass.getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}));
            return (Context) method.invoke(holderClass);
        } catch (Throwable ignored) {
            
        }
        return null;
    }

    public static void postSimpleCallback(AdCallback adCallback, int resultCode, Handler handler) {
        handler.post(new CallbackRunnable(adCallback, resultCode, 1));
    }

    public static boolean isValidSuffix(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                String[] parts = packageName.split(xorDecode(new byte[]{}, new byte[]{}));
                if (parts != null && parts.length > 0) {
                    String lastPart = parts[parts.length - 1];
                    if (lastPart != null && lastPart.startsWith(xorDecode(new byte[]{}, new byte[]{})) && lastPart.length() > 2) {
                        return true;
                    }
                }
            } catch (Throwable ignored) {
               
            }
        }
        return false;
    }

    public static void requestInterstitialAd(final Activity activity, final AdCallback adCallback) {
        if (initialized && !AdConfig2.getInstance().reportState.isPrimaryEnabled()) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adCallback.result(3);
                return;
            }
            AdConfig2 config = AdConfig2.getInstance();
            config.loadConfig(activity, AdConfig2.INTERSTITIAL_CONFIG_NAME, new ConfigListener(config, adCallback, activity));
            return;
        }
        adCallback.result(3);
    }

    public static void requestBannerAd(final Activity activity, final FrameLayout frameLayout, final AdCallback adCallback) {
        if (initialized && !AdConfig2.getInstance().reportState.isTertiaryEnabled()) {
            if (!ActivityTracker.getInstance().foreground) {
                adCallback.result(3);
                return;
            }
            AdConfig2 config = AdConfig2.getInstance();
            config.loadConfig(activity, AdConfig2.BANNER_CONFIG_NAME, new AdResultDispatcher(config, adCallback, activity, frameLayout));
            return;
        }
        adCallback.result(3);
    }

    public static void requestSplashAd(Activity activity, FrameLayout frameLayout, AdCallback adCallback) {
        if (((AdConfig) AdLoader.getInstance().guard).isTertiaryEnabled()) {
            adCallback.result(3);
        } else {
            AdLoader loader = AdLoader.getInstance();
            AdConstantsHolder.constants.loadConfig(activity, xorDecode(new byte[]{}, new byte[]{}), new AdResultDispatcher(loader, adCallback, activity, frameLayout));
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(xorDecode(new byte[]{}, new byte[]{}));
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getDimensionByName(Context context) {
        int size = 0;
        try {
            final int identifier = context.getResources().getIdentifier(xorDecode(new byte[]{}, new byte[]{}), xorDecode(new byte[]{}, new byte[]{}), xorDecode(new byte[]{}, new byte[]{}));
            if (identifier > 0) {
                size = context.getResources().getDimensionPixelSize(identifier);
            }
        } catch (Throwable e) {
        }
        return size;
    }

    public static void setFullScreenFlags(Activity activity) {
        try {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attributes);
            int uiFlags = window.getDecorView().getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiFlags);
        } catch (Throwable e) {
        }
    }

    public static String parseJsonValue(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            return new JSONObject(response).optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String parseJsonField(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            return new JSONObject(response).optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return "";
        }
    }

    public static ObjectAnimator createShakeAnimator(TextView view) {
        // the scale holders are built but not attached to the animator
        PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f));
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f, 0.0f),
                        Keyframe.ofFloat(0.1f, -3.0f), Keyframe.ofFloat(0.2f, -3.0f), Keyframe.ofFloat(0.3f, 3.0f),
                        Keyframe.ofFloat(0.4f, -3.0f), Keyframe.ofFloat(0.5f, 3.0f), Keyframe.ofFloat(0.6f, -3.0f),
                        Keyframe.ofFloat(0.7f, 3.0f), Keyframe.ofFloat(0.8f, -3.0f), Keyframe.ofFloat(0.9f, 3.0f),
                        Keyframe.ofFloat(1.0f, 0.0f))).setDuration(1500L);
    }

    public static Activity getAnyActivity() {
        try {
            Class<?> targetClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Object holder = targetClass.getMethod(xorDecode(new byte[]{}, new byte[]{})).invoke(null);
            Field activitiesField = targetClass.getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            activitiesField.setAccessible(true);
            Map<?, ?> activitiesMap = (Map<?, ?>) activitiesField.get(holder);
            Iterator<?> iterator = activitiesMap.values().iterator();
            while (iterator.hasNext()) {
                Object record = iterator.next();
                Field activityField = record.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    return activity;
                }
            }
        } catch (Throwable e) {
            xorDecode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(e);
        }
        return null;
    }

    public static Activity getFirstUnflaggedActivity() {
        try {
            Class<?> targetClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Object holder = targetClass.getMethod(xorDecode(new byte[]{}, new byte[]{})).invoke(null);
            Field activitiesField = targetClass.getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            activitiesField.setAccessible(true);
            Map<?, ?> activitiesMap = (Map<?, ?>) activitiesField.get(holder);
            Iterator<?> iterator = activitiesMap.values().iterator();
            while (iterator.hasNext()) {
                Object record = iterator.next();
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Throwable e) {
            xorDecode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(e);
        }
        return null;
    }

    public static Context loadStaticContext() {
        try {
            Class<?> holderClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Method method = holderClass.getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}));
            return (Context) method.invoke(holderClass);
        } catch (Throwable ignored) {
           
        }
        return null;
    }

    public static String getProcessName() {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            try {
                final Method method = Class.forName(xorDecode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader()).getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}), new Class[0]);
                method.setAccessible(true);
                final Object result = method.invoke(null, new Object[0]);
                if (result instanceof String) {
                    processName = (String) result;
                } else {
                    processName = null;
                }
            } catch (Throwable ignored) {
                processName = null;
            }
        }
        if (TextUtils.isEmpty(processName)) {
            try {
                // decoded in place over a fixed length
                byte[] pathBytes = {};
                byte[] keyBytes = {};
                for (int i = 0, j = 0; i < 18; i++, j++) {
                    if (j >= 8) j = 0;
                    pathBytes[i] ^= keyBytes[j];
                }
                FileReader fileReader = new FileReader(new String(pathBytes, StandardCharsets.UTF_8));
                try (BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                    processName = bufferedReader.readLine().trim();
                }
            } catch (IOException ignored) {
                processName = null;
            }
        }
        return processName;
    }

    public static String getCallingPackage(Activity activity) {
        try {
            if (!TextUtils.isEmpty(cachedPackageName) && !cachedPackageName.equals(activity.getPackageName())) {
                return cachedPackageName;
            }
            final Object manager;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                manager = Class.forName(xorDecode(new byte[]{}, new byte[]{})).getMethod(xorDecode(new byte[]{}, new byte[]{}), new Class[0]).invoke(null, new Object[0]);
            } else {
                // decoded in place over a fixed length
                byte[] nameBytes = {};
                byte[] keyBytes = {};
                for (int i = 0, j = 0; i < 10; i++, j++) {
                    if (j >= 8) j = 0;
                    nameBytes[i] ^= keyBytes[j];
                }
                manager = ActivityManager.class.getMethod(new String(nameBytes, StandardCharsets.UTF_8), new Class[0]).invoke(null, new Object[0]);
            }
            final IBinder binder = (IBinder) Activity.class.getMethod(xorDecode(new byte[]{}, new byte[]{}), new Class[0]).invoke(activity, new Object[0]);
            final String result = (String) manager.getClass().getMethod(xorDecode(new byte[]{}, new byte[]{}), IBinder.class).invoke(manager, binder);
            final String callingPackage = ((result == null) ? "" : result.trim());
            if (!TextUtils.isEmpty(callingPackage)) {
                cachedPackageName = callingPackage;
                return callingPackage;
            }
        } catch (Throwable ignored) {
        }
        String packageName;
        try {
            Uri referrer = activity.getReferrer();
            if (referrer == null || TextUtils.isEmpty(packageName = referrer.getHost())) {
                // decoded in place over a fixed length
                byte[] nameBytes = {};
                byte[] keyBytes = {};
                for (int i = 0, j = 0; i < 9; i++, j++) {
                    if (j >= 8) j = 0;
                    nameBytes[i] ^= keyBytes[j];
                }
                Field field = Activity.class.getDeclaredField(new String(nameBytes, StandardCharsets.UTF_8));
                field.setAccessible(true);
                packageName = (String) field.get(activity);
            }
        } catch (Throwable ignored) {
            packageName = "";
        }
        if (!TextUtils.isEmpty(packageName)) {
            cachedPackageName = packageName;
            return packageName;
        }
        return "";
    }

    public static JSONObject getInterstitialJson(UnifiedInterstitialAD ad) {
        if (ad != null) {
            try {
                Object value = AdUtils.getFieldValue(ad, xorDecode(new byte[]{}, new byte[]{}));
                Field field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                if (value != null && value instanceof JSONObject) {
                    return (JSONObject) value;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static JSONObject getRewardVideoJson(RewardVideoAD ad) {
        if (ad != null) {
            try {
                Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                Object value = field.get(ad);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                value = field.get(value);
                if (value != null && value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    xorDecode(new byte[]{}, new byte[]{});
                    xorDecode(new byte[]{}, new byte[]{});
                    json.toString();
                    return json;
                }
            } catch (Throwable ignored) {
                 
            }
        }
        return null;
    }

    public static String getFullScreenJson(TTFullScreenVideoAd ad) {
        String json = "";
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = getFieldValue(field.get(value), xorDecode(new byte[]{}, new byte[]{}));
            if (value != null) {
                JSONObject jsonObject = new JSONObject("" + value);
                jsonObject.remove(xorDecode(new byte[]{}, new byte[]{}));
                json = jsonObject.toString();
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    public static int hasNativeExpressContentA(TTNativeExpressAd ad) {
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = field.get(value);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = field.get(value);
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            return 1;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static int hasNativeExpressContentB(TTNativeExpressAd ad) {
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = field.get(value);
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            return 1;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static int hasNativeExpressContentC(TTNativeExpressAd ad) {
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = field.get(value);
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            return 1;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static int hasNativeExpressContentD(TTNativeExpressAd ad) {
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = field.get(value);
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            return 1;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static String getNativeExpressJson(TTNativeExpressAd ad) {
        try {
            Field field = ad.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(ad);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = getFieldValue(field.get(value), xorDecode(new byte[]{}, new byte[]{}));
            if (value != null) {
                JSONObject jsonObject = new JSONObject("" + value);
                jsonObject.remove(xorDecode(new byte[]{}, new byte[]{}));
                return jsonObject.toString();
            }
        } catch (Throwable ignored) {
           
        }
        return "";
    }

    public static WebView createWebView(Context context, AdClickListener2 listener) {
        WebView webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        StringBuilder builder = new StringBuilder().append(context.getCacheDir().getAbsolutePath());
        // decoded in place over a fixed length
        byte[] pathBytes = {};
        byte[] keyBytes = {};
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 8) j = 0;
            pathBytes[i] ^= keyBytes[j];
        }
        settings.setDatabasePath(builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString());
        webView.setWebChromeClient(new AdChromeClient());
        webView.setWebViewClient(new AdWebViewClient2(webView, listener));
        return webView;
    }

    public static String getJsonString(JSONObject json) {
        String value = "";
        try {
            if (json != null) {
                value = json.optString(xorDecode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable ignored) {
           
        }
        return value;
    }

    public static String getJsonResult(JSONObject json) {
        String value = "";
        try {
            if (json != null) {
                value = getNestedJsonValue(json);
                if (TextUtils.isEmpty(value)) {
                    return json.optString(xorDecode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable ignored) {
        }
        return value;
    }

    public static String getNestedJsonValue(JSONObject json) {
        try {
            String jsonItem = json.optString(xorDecode(new byte[]{}, new byte[]{}));
            JSONObject nested = new JSONObject(jsonItem);
            nested.optString(xorDecode(new byte[]{}, new byte[]{}));
            nested.optString(xorDecode(new byte[]{}, new byte[]{}));
            return nested.optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getNestedJsonFirstField(JSONObject json) {
        if (json != null) {
            try {
                String jsonItem = json.optString(xorDecode(new byte[]{}, new byte[]{}));
                JSONObject nested = new JSONObject(jsonItem);
                String first = nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                return first;
            } catch (Throwable e) {
                return "";
            }
        }
        return "";
    }

    public static long parseLongSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text);
        } catch (Throwable ignored) {
           
        }
        return 0L;
    }

    public static String formatError(MMAdError error, String suffix) {
        return error + suffix;
    }

    public static void postAdCallback(AdCallback adCallback, String errorCode, int code, Handler handler) {
        handler.post(new AdResultTask(adCallback, errorCode, code));
    }

    public static void tryShowAd(final Activity activity, final String key) {
        if (!initialized) return;
        AdConfig adConfig = AdConfig2.getInstance().reportState;
        if (!TextUtils.isEmpty(adConfig.configText)) {
            if (adConfig.configMap.containsKey(adConfig.extraKey)) {
                int percent = adConfig.configMap.get(adConfig.extraKey);

                if (percent == 100 || AdConfig.rollChance(percent)) {
                    return;
                }
            }
        }
        AdConfig2 config = AdConfig2.getInstance();
        config.loadConfig(activity, key, new ConfigListener(config, key, activity));
    }

    public static void saveCacheValue(final Context context, final String key, final String value) {
        if (context == null) return;
        KeyValueStore store = null;
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
            String hexKey = HexUtils.encode(key.getBytes(xorDecode(new byte[]{}, new byte[]{})));
            String hexValue = HexUtils.encode(value.getBytes(xorDecode(new byte[]{}, new byte[]{})));
            if (AdUtils.valueStore == null) {
                AdUtils.valueStore = new PersistentMap(context);
            }
            PersistentMap persistentMap = AdUtils.valueStore;
            if (persistentMap.secondaryTask == null) {
                persistentMap.secondaryTask = new KeyValueStore(persistentMap, 0);
            }
            store = persistentMap.secondaryTask;
            store.putValue(hexKey, hexValue);
        } catch (Exception ignored) {
        } finally {
            if (store != null) {
                PersistentMap.executor.execute(new AdTimeoutRunnable(store));
            }
        }
    }

    public static int dpToPx(final Context context, final float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String loadCacheValue(final Context context, final String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (valueStore == null) {
           valueStore = new PersistentMap(context);
        }
        PersistentMap persistentMap = valueStore;
        if (persistentMap.primaryTask == null) {
            persistentMap.primaryTask = new KeyValueStore(persistentMap, 1);
        }
        KeyValueStore store = persistentMap.primaryTask;
        try {
            byte[] RAW_BYTES = {(byte) 0x4e, (byte) 0x73, (byte) 0x4f, (byte) 0x8d, (byte) 0x00};
            byte[] TRANSFORM_ARG = {};
            String value = store.getValue(HexUtils.encode(key.getBytes(xorDecode(RAW_BYTES, TRANSFORM_ARG))));
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            int length = value.length() / 2;
            byte[] bytes = new byte[length];
            for (int n = 0; n < length; ++n) {
                bytes[n] = Integer.valueOf(value.substring(n * 2, n * 2 + 2), 16).byteValue();
            }
            return HexUtils.decode(bytes);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String decode(byte[] data, byte[] key) {
        return xorDecode(data, key);
    }

    public static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
