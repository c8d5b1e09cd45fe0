/*
 * Returns prefix, the fragment's string form and suffix joined. A null fragment adds the text
 * null.
 */
package com.tordalin.ads;

import androidx.fragment.app.Fragment;

public final class FragmentKeys {
    public static String joinWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
    
}
