/*
 * Loads one instance of a class named by ReflectConstants and forwards named calls to it.
 * getInstance builds the single bridge with double-checked locking on a volatile field. The
 * constructor tries Class.forName and newInstance once and keeps null on any failure, and a
 * missing class is never retried. Every static helper goes through forward, which returns null
 * when there is no target and otherwise calls invokeMethod. The typed readers then turn any result
 * of the wrong type into "" or 0.
 */
package com.tordalin.ads;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.lang.reflect.Method;

/**
 * Bridge to an optional class loaded by reflection (named by ReflectConstants.targetClassName,
 * a hidden text). Each call is handed to the method of the same name on the loaded target; with
 * no target loaded the calls do nothing and the readers return null, "" or 0.
 */
public final class MediationBridge {
    /**
     * volatile, so a thread that sees a non-null instance also sees the target its constructor
     * set.
     */
    public static volatile MediationBridge instance;

    public final Object target;

    public MediationBridge() {
        Object loaded = null;
        try {
            // Throwable is caught, so a missing class, a failing constructor or a linkage error
            // all leave target null instead of failing the caller.
            loaded = Class.forName(ReflectConstants.targetClassName).newInstance();
        } catch (Throwable ignored) {
        }
        this.target = loaded;
    }

    public static MediationBridge getInstance() {
        if (instance == null) {
            synchronized (MediationBridge.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two bridges.
                if (instance == null) {
                    instance = new MediationBridge();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        return target != null;
    }

    /** Calls the named method of the class on the target; null when it cannot be called. */
    public static Object invokeMethod(Object target, String className, String methodName, Class[] paramTypes, Object[] args) {
        try {
            // getDeclaredMethod finds only methods declared on that exact class, not inherited
            // ones, and the parameter types must match exactly, for example boolean.class rather
            // than Boolean.class.
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            // Lets a private or package-private method be called.
            method.setAccessible(true);
            // An exception thrown inside the called method also lands in the catch below, so
            // callers cannot tell a failure from a real null result.
            return method.invoke(target, args);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object forward(String methodName, Class[] paramTypes, Object[] args) {
        MediationBridge bridge = getInstance();
        if (!bridge.isAvailable()) {
            return null;
        }
        // The method is looked up again on every call; nothing is cached between calls.
        return invokeMethod(bridge.target, ReflectConstants.targetClassName, methodName, paramTypes, args);
    }

    /** The target's information object for a feed ad, or null. */
    public static Object getFeedAdInfo(MMFeedAd ad) {
        return forward("getFeedAdInfo", new Class[]{MMFeedAd.class}, new Object[]{ad});
    }

    /** The app name the target reads from an information object, or "". */
    public static String toStringSafely(Object info) {
        Object value = forward("toStringSafely", new Class[]{Object.class}, new Object[]{info});
        // Any non-String result, including the null of a failed call, becomes an empty text.
        return value instanceof String ? (String) value : "";
    }

    /** The package name the target reads from an information object, or "". */
    public static String toSafeString(Object info) {
        Object value = forward("toSafeString", new Class[]{Object.class}, new Object[]{info});
        return value instanceof String ? (String) value : "";
    }

    /** The number the target reads from an information object, or 0. */
    public static int toSafeInt(Object info) {
        Object value = forward("toSafeInt", new Class[]{Object.class}, new Object[]{info});
        // A non-Integer result, including null, becomes 0; an Integer is unboxed.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void reportInterstitialShow(MMFullScreenInterstitialAd ad) {
        forward("reportInterstitialShow", new Class[]{MMFullScreenInterstitialAd.class}, new Object[]{ad});
    }

    public static void reportViewState(ViewGroup container, boolean isVideo, boolean isTemplate) {
        // The primitive boolean class is named so the lookup matches a method taking boolean,
        // while the values are autoboxed into the argument array.
        forward("reportViewState", new Class[]{ViewGroup.class, boolean.class, boolean.class},
                new Object[]{container, isVideo, isTemplate});
    }

    public static void reportInterstitialState(MMFullScreenInterstitialAd ad, boolean isCached, boolean isVideo, boolean isTemplate) {
        forward("reportInterstitialState", new Class[]{MMFullScreenInterstitialAd.class, boolean.class, boolean.class, boolean.class},
                new Object[]{ad, isCached, isVideo, isTemplate});
    }
}
