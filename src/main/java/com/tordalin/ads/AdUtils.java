package com.tordalin.ads;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;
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

    public static PersistentMap adManager;

    public static boolean cachedFlag;

    public static String cachedJson = "";

    public static int scalePercent = 75;

    public static String cachedText = "";

    public static int fallbackScale;

    public static boolean adEnabled;

    public static String cachedKey = "";

    public static boolean initialized;

    public static int lastScaleInput;

    public static String cachedPackageName = "";
    public static int minScalePercent = 60;
    // Size (dp) of the floating ad icon; readers clamp it to 60..150 as getClampedScalePercent does
    public static int floatIconSizeDp = 75;

    public static Object getFieldValue( Object target,   String fieldName) {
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
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static void setStaticField( String className,  String fieldName,  Object newFieldValue) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, newFieldValue);
        } catch (Throwable ignored) {
        }
    }

    public static Object getStaticField( String className,  String fieldName) {
        Object ret = null;

        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(null);
        } catch (Throwable th) {
           
            th.printStackTrace();
        }

        return ret;
    }

    public static Object invokeStaticMethod( String className,  String methodName,  Class[] parameterTypes, Object[] parameterValues) {
        Object ret = null;

        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            ret = method.invoke((Object) null, parameterValues);
        } catch (Throwable th) {
           
            th.printStackTrace();
        }

        return ret;
    }

    public static Object invokeNoArgMethod(Object objClassInstance,  String methodName) {
        Object ret = null;

        try {
            Method targetMethod = null;
            Object source = objClassInstance;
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
        } catch (Throwable th) {
          
        }

        return ret;
    }

    public static void invokeMethod(Object objClassInstance,  String methodName,  Class[] parameterTypes, Object[] parameterValues) {
        try {
            Method targetMethod = null;
            Object source = objClassInstance;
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
        } catch (Throwable th) {
           
        }
    }

    public static Object invokeStaticWithLoader( ClassLoader loader,  String className,   String methodName,   Class[] parameterTypes, Object[] parameterValues) {
        try {
            Class<?> clazz = loader.loadClass(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke((Object) null, parameterValues);
        } catch (Throwable th) {
        }
        return null;
    }

    public static boolean deleteRecursively(final File directory) {
        if (directory.isDirectory()) {
            final String[] list = directory.list();
            for (int n = 0; n < list.length; ++n) {
                if (!deleteRecursively(new File(directory, list[n]))) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    public static boolean isTopActivity( final Activity context,  final String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // decoded in place over a fixed length
                byte[] serviceBytes = {};
                byte[] keyBytes = {};
                for (int i = 0, j = 0; i < 8; i++, j++) {
                    if (j >= 8) j = 0;
                    serviceBytes[i] ^= keyBytes[j];
                }
                final List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8))).getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0 && str.equals(runningTasks.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    public static void closeAdsAndRelaunch( Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        boolean foundActivity = false;
        /**
         * 方法1：遍历所有活跃的激励视频 Activity，主动调用 finish()
         */
        try {
            ConcurrentHashMap refs = tracker.rewardActivityRefs;
            if (refs != null) {
                Iterator tmpIter = refs.entrySet().iterator();
                while (tmpIter.hasNext()) {
                    WeakReference weakRef = (WeakReference) ((Map.Entry) tmpIter.next()).getValue();
                    if (weakRef != null) {
                        foundActivity = true;
                        Activity tmpActivity = (Activity) weakRef.get();
                        if (tmpActivity != null) {
                            // 检查是否是激励广告 Activity
                            if (tmpActivity instanceof RewardVideoAdActivityNewPE
                                    || tmpActivity instanceof WebViewActivity) {
                                if (!tmpActivity.isFinishing()) {
                                    tmpActivity.finish();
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
                    Intent i = new Intent(activity, launchActivityClass);
                    activity.startActivity(i);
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
            Intent tmpIntent = new Intent();
            tmpIntent.setAction(xorDecode(new byte[]{}, new byte[]{}));
            tmpIntent.setPackage(activity.getPackageName());
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(tmpIntent, 131072);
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

    public static int getScreenWidth( Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(xorDecode(new byte[]{}, new byte[]{}));
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getClampedScalePercent() {
        String tag = AdManager4.TAG;
            if (AdConstantsHolder.constants.isScaleEnabled()) {
                return scalePercent > 60 ? (scalePercent >= 150 ? 150 : scalePercent) : 60;
            }
        return 75;
    }

    public static Context getStaticContext() {
        try {
            Class<?> tmpClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Method method = tmpClass.getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}));
            return (Context) method.invoke(tmpClass);
        } catch (Throwable ignored) {
            
        }
        return null;
    }

    public static void postSimpleCallback( AdCallback adCallback, int resultCode,   Handler tmpHandler) {
        tmpHandler.post(new CallbackRunnable(adCallback, resultCode, 1));
    }

    public static boolean isValidSuffix( String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String[] split = str.split(xorDecode(new byte[]{}, new byte[]{}));
                if (split != null && split.length > 0) {
                    String str2 = split[split.length - 1];
                    if (str2 != null && str2.startsWith(xorDecode(new byte[]{}, new byte[]{})) && str2.length() > 2) {
                        return true;
                    }
                }
            } catch (Throwable ignored) {
               
            }
        }
        return false;
    }

    public static void requestInterstitialAd( final Activity activity,   final AdCallback adCallback) {
        if (initialized && !AdConfig2.getInstance().reportState.isPrimaryEnabled()) {
            if (activity.getResources().getConfiguration().orientation == 2) {
                adCallback.result(3);
                return;
            }
            AdConfig2 tmpConfig = AdConfig2.getInstance();
            tmpConfig.loadConfig(activity, AdConfig2.THIRD_TEXT, new ConfigListener(tmpConfig, adCallback,  activity));
            return;
        }
        adCallback.result(3);
    }

    public static void requestBannerAd( final Activity activity, final FrameLayout frameLayout,   final AdCallback adCallback) {
        if (initialized && !AdConfig2.getInstance().reportState.isTertiaryEnabled()) {
            int flag = AppUtils.DEFAULT_FLAG;
            if (!ActivityTracker.getInstance().foreground) {
                adCallback.result(3);
                return;
            }
            AdConfig2 instance = AdConfig2.getInstance();
            instance.loadConfig(activity, AdConfig2.SECOND_TEXT, new AdResultDispatcher(instance, adCallback, activity, frameLayout));
            return;
        }
        adCallback.result(3);
    }

    public static void requestSplashAd( Activity activity,  FrameLayout frameLayout,  AdCallback adCallback) {
        if (((AdConfig) AdLoader.getInstance().guard).isTertiaryEnabled()) {
            adCallback.result(3);
        } else {
            AdLoader loader = AdLoader.getInstance();
            String tag = AdManager4.TAG;
            AdConstantsHolder.constants.loadConfig(activity, xorDecode(new byte[]{}, new byte[]{}), new AdResultDispatcher(loader, adCallback, activity, frameLayout));
        }
    }

    public static int getScreenHeight( Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(xorDecode(new byte[]{}, new byte[]{}));
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getDimensionByName( Context context) {
        int size = 0;
        try {
            final int identifier = context.getResources().getIdentifier(xorDecode(new byte[]{}, new byte[]{}), xorDecode(new byte[]{}, new byte[]{}), xorDecode(new byte[]{}, new byte[]{}));
            if (identifier > 0) {
                size = context.getResources().getDimensionPixelSize(identifier);
            }
        } catch (Throwable th) {
        }
        return size;
    }

    public static void setFullScreenFlags( Activity activity) {
        try {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            if (Build.VERSION.SDK_INT >= 28) {
                attributes.layoutInDisplayCutoutMode = 1;
            }
            window.setAttributes(attributes);
            int flag = window.getDecorView().getSystemUiVisibility();
            flag |= 1030;
            window.getDecorView().setSystemUiVisibility(flag);
        } catch (Throwable th) {
        }
    }

    public static String parseJsonValue( String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            return new JSONObject(response).optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return "";
        }
    }

    public static String parseJsonField( String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            return new JSONObject(response).optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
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
            Object holder = targetClass.getMethod(xorDecode(new byte[]{}, new byte[]{})).invoke((Object) null);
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
        } catch (Throwable th) {
            xorDecode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(th);
        }
        return null;
    }

    public static Activity getFirstUnflaggedActivity() {
        try {
            Class<?> targetClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Object holder = targetClass.getMethod(xorDecode(new byte[]{}, new byte[]{})).invoke((Object) null);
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
        } catch (Throwable th) {
            xorDecode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(th);
        }
        return null;
    }

    public static Context loadStaticContext() {
        try {
            Class<?> tmpClass = Class.forName(xorDecode(new byte[]{}, new byte[]{}));
            Method method = tmpClass.getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}));
            return (Context) method.invoke(tmpClass);
        } catch (Throwable ignored) {
           
        }
        return null;
    }

    public static String getProcessName() {
        String processName;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            try {
                final Method declaredMethod = Class.forName(xorDecode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader()).getDeclaredMethod(xorDecode(new byte[]{}, new byte[]{}), new Class[0]);
                declaredMethod.setAccessible(true);
                final Object invoke = declaredMethod.invoke(null, new Object[0]);
                if (invoke instanceof String) {
                    processName = (String) invoke;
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

    public static String getCallingPackage( Activity activity) {
        try {
            if (!TextUtils.isEmpty(cachedPackageName) && !cachedPackageName.equals(activity.getPackageName())) {
                return cachedPackageName;
            }
            final Object manager;
            if (Build.VERSION.SDK_INT <= 25) {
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
            final String trim = ((result == null) ? "" : result.trim());
            if (!TextUtils.isEmpty(trim)) {
                cachedPackageName = trim;
                return trim;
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

    public static JSONObject getInterstitialJson( UnifiedInterstitialAD tmpAD) {
        if (tmpAD != null) {
            try {
                Object value = AdUtils.getFieldValue(tmpAD, xorDecode(new byte[]{}, new byte[]{}));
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

    public static JSONObject getRewardVideoJson( RewardVideoAD tmpAD) {
        if (tmpAD != null) {
            try {
                Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                Object value = field.get(tmpAD);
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
                    JSONObject ret = (JSONObject) value;
                    xorDecode(new byte[]{}, new byte[]{});
                    xorDecode(new byte[]{}, new byte[]{});
                    ret.toString();
                    return ret;
                }
            } catch (Throwable ignored) {
                 
            }
        }
        return null;
    }

    public static String getFullScreenJson( TTFullScreenVideoAd tmpAD) {
        String ret = "";
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
            field = value.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            value = getFieldValue(field.get(value), xorDecode(new byte[]{}, new byte[]{}));
            if (value != null) {
                JSONObject jsonObject = new JSONObject("" + value);
                jsonObject.remove(xorDecode(new byte[]{}, new byte[]{}));
                ret = jsonObject.toString();
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static int hasNativeExpressContentA( TTNativeExpressAd tmpAD) {
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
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

    public static int hasNativeExpressContentB( TTNativeExpressAd tmpAD) {
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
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

    public static int hasNativeExpressContentC( TTNativeExpressAd tmpAD) {
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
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

    public static int hasNativeExpressContentD( TTNativeExpressAd tmpAD) {
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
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

    public static String getNativeExpressJson( TTNativeExpressAd tmpAD) {
        try {
            Field field = tmpAD.getClass().getDeclaredField(xorDecode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object value = field.get(tmpAD);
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
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(-1);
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

    public static String getJsonString( JSONObject tmpJson) {
        String ret = "";
        try {
            if (tmpJson != null) {
                ret = tmpJson.optString(xorDecode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable ignored) {
           
        }
        return ret;
    }

    public static String getJsonResult( JSONObject tmpJson) {
        String ret = "";
        try {
            if (tmpJson != null) {
                ret = getNestedJsonValue(tmpJson);
                if (TextUtils.isEmpty(ret)) {
                    return tmpJson.optString(xorDecode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static String getNestedJsonValue( JSONObject json) {
        try {
            String jsonItem = json.optString(xorDecode(new byte[]{}, new byte[]{}));
            JSONObject jSONObject2 = new JSONObject(jsonItem);
            jSONObject2.optString(xorDecode(new byte[]{}, new byte[]{}));
            jSONObject2.optString(xorDecode(new byte[]{}, new byte[]{}));
            return jSONObject2.optString(xorDecode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getNestedJsonFirstField( JSONObject json) {
        if (json != null) {
            try {
                String jsonItem = json.optString(xorDecode(new byte[]{}, new byte[]{}));
                JSONObject nested = new JSONObject(jsonItem);
                String first = nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                nested.optString(xorDecode(new byte[]{}, new byte[]{}));
                return first;
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }

    public static long parseLongSafe( String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (Throwable ignored) {
           
        }
        return 0L;
    }

    public static String formatError(MMAdError error, String suffix) {
        return error + suffix;
    }

    public static void postAdCallback( AdCallback adCallback, String str,   int i, Handler handler) {
        handler.post(new AdResultTask(adCallback, str, i));
    }

    public static void tryShowAd(final Activity activity, final String str) {
        if (!initialized) return;
        AdConfig adConfig = AdConfig2.getInstance().reportState;
        if (!TextUtils.isEmpty(adConfig.configText)) {
            if (((ArrayMap) adConfig.configMap).containsKey(adConfig.extraKey)) {
                int num = (Integer) ((ArrayMap) adConfig.configMap).get(adConfig.extraKey);

                if (num == 100 || AdConfig.rollChance(num)) {
                    return;
                }
            }
        }
        AdConfig2 tmpConfig = AdConfig2.getInstance();
        tmpConfig.loadConfig(activity, str, new ConfigListener(tmpConfig, str, activity));
    }

    public static void saveCacheValue(final Context context, final String str, final String str2) {
        if (context == null) return;
        KeyValueStore store = null;
        try {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) return;
            String encryptToHex = HexUtils.encode(str.getBytes(xorDecode(new byte[]{}, new byte[]{})));
            String encryptedValue = HexUtils.encode(str2.getBytes(xorDecode(new byte[]{}, new byte[]{})));
            if (AdUtils.adManager == null) {
                AdUtils.adManager = new PersistentMap(context);
            }
            PersistentMap persistentMap = AdUtils.adManager;
            if (persistentMap.secondaryTask == null) {
                persistentMap.secondaryTask = new KeyValueStore(persistentMap, 0);
            }
            store = persistentMap.secondaryTask;
            store.putValue(encryptToHex, encryptedValue);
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

    public static String decryptCachedValue(final Context context, final String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return "";
        }
        if (adManager == null) {
           adManager = new PersistentMap(context);
        }
        PersistentMap persistentMap = adManager;
        if (persistentMap.primaryTask == null) {
            persistentMap.primaryTask = new KeyValueStore(persistentMap, 1);
        }
        KeyValueStore aDRequest = persistentMap.primaryTask;
        try {
            byte[] RAW_BYTES = {(byte) 0x4e, (byte) 0x73, (byte) 0x4f, (byte) 0x8d, (byte) 0x00};
            byte[] TRANSFORM_ARG = {};
            String value = aDRequest.getValue(HexUtils.encode(str.getBytes(xorDecode(RAW_BYTES, TRANSFORM_ARG))));
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            int l = value.length() / 2;
            byte[] bytes = new byte[l];
            for (int n = 0; n < l; ++n) {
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
