/*
 * In a static initializer, loads a class whose name comes from AdUtils.xorDecode, creates one
 * instance and resolves its Context-taking getters, keeping two of them. Callers then pass one of
 * those getters to invokeForString to get a String back. Any failure in loading leaves the fields
 * null or only partly set.
 */
package com.tordalin.ads;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The type Reflective provider.
 *
 */
public abstract class ReflectiveProvider {

    /**
     * The Instance.
     */
    public static Object instance;
    /**
     * The primary getter resolved by reflection.
     */
    public static Method primaryGetter = null;
    /**
     * The secondary getter resolved by reflection.
     */
    public static Method secondaryGetter = null;


    static {
        AdUtils.xorDecode(new byte[]{},
                new byte[]{});
        try {
            Class<?> clazz = Class
                    .forName(AdUtils.xorDecode(new byte[]{},
                            new byte[]{}));
            instance = clazz.newInstance();
            // The result of this lookup is discarded, but a missing method still throws and ends
            // the block before either getter is assigned.
            clazz.getMethod(AdUtils.xorDecode(new byte[]{},
                    new byte[]{}), Context.class);
            primaryGetter = clazz.getMethod(AdUtils.xorDecode(new byte[]{},
                    new byte[]{}), Context.class);
            secondaryGetter = clazz.getMethod(AdUtils.xorDecode(new byte[]{},
                    new byte[]{}), Context.class);
            // A failure here happens after both getters are set, so they stay usable.
            clazz.getMethod(AdUtils.xorDecode(new byte[]{},
                    new byte[]{}), Context.class);
        } catch (Exception e) {
            AdUtils.xorDecode(new byte[]{},
                    new byte[]{});
            AdUtils.xorDecode(new byte[]{},
                    new byte[]{});
        }
    }


    /**
     * Invoke for string.
     *
     * @param context the context
     * @param getter  the getter to invoke on the instance
     * @return the string
     */
    public static String invokeForString(Context context, Method getter) {
        // Returns null when the class was not loaded, no getter was resolved, the getter returned
        // null, or the call or the String cast threw.
        if (instance != null && getter != null) {
            try {
                Object value = getter.invoke(instance, context);
                if (value != null) {
                    return (String) value;
                }
            } catch (Throwable e) {
                AdUtils.xorDecode(new byte[]{},
                        new byte[]{});
                e.getMessage();
            }
        }
        return null;
    }
}
