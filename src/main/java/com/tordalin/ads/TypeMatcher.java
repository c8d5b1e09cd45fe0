package com.tordalin.ads;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.e.t;

/** Compares the semantic type of a rendered view against an expected value */
public final class TypeMatcher {

    public static boolean hasType(t target, String type) {
        return TextUtils.equals(target.mr().getType(), type);
    }
}
