/*
 * Holds a text config of keyed percentages and decides, per feature key, whether that feature
 * should run this time. parseConfig splits the text into entries and fills configMap, replacing
 * what was there, and each is...Enabled check then looks up one key in that map. A key mapped to
 * 100 always passes, a lower positive value passes at random with that chance, and a missing key,
 * zero or no config text fails. parseConfig must run before any check can return true, since
 * configText starts unset and configMap starts empty.
 */
package com.tordalin.ads;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Map;
import java.util.Random;

public final class AdConfig {
    public String configText;
    public final String primaryKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String tertiaryKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String spareKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String fallbackKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String secondaryKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String extraKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String quaternaryKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String auxiliaryKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public final String reservedKey;
    /**
     * Key-to-percentage table filled only by parseConfig, which holds its lock while clearing and
     * refilling it.
     */
    public final Map<String, Integer> configMap;

    public AdConfig() {
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        reservedKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        configMap = new ArrayMap<>();
    }

    // Returns true with roughly the given percentage chance; non-positive values never pass.
    public static boolean rollChance(int percent) {
        // nextInt(100) yields 0 to 99, so percent 30 passes on 30 of the 100 possible draws, and
        // any percent of 100 or more always passes.
        return percent > 0 && new Random().nextInt(100) < percent;
    }

    public final boolean isSecondaryEnabled() {
        // With no config text the answer is false without consulting configMap.
        if (TextUtils.isEmpty(configText)) {
            return false;
        } else if (configMap.containsKey(secondaryKey)) {
            int percent = configMap.get(secondaryKey);
            // Exactly 100 passes without drawing a random number; other values go through
            // rollChance, where zero or negative always fail.
            return 100 == percent || rollChance(percent);
        } else {
            return false;
        }
    }

    public final boolean isPrimaryEnabled() {
        if (TextUtils.isEmpty(configText)) {
            return false;
        } else if (configMap.containsKey(primaryKey)) {
            int percent = configMap.get(primaryKey);
            return 100 == percent || rollChance(percent);
        } else {
            return false;
        }
    }

    // Entries are either a bare key (treated as 100 percent) or a key paired with a percentage.
    public final void parseConfig(String configText) {
        // The text is stored before the lock is taken, so the checks see the new text at once,
        // even while the map is still being rebuilt.
        this.configText = configText;
        synchronized (configMap) {
            // Clearing first means a new config fully replaces the old one, and an empty text
            // leaves the map empty.
            configMap.clear();
            // A value part that is missing or not an integer throws; the catch stops parsing
            // there, keeping entries stored before it and dropping the rest.
            try {
                if (!TextUtils.isEmpty(this.configText)) {
                    String[] entries = this.configText.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    if (entries != null && entries.length > 0) {
                        for (String entry : entries) {
                            if (!TextUtils.isEmpty(entry)) {
                                if (entry.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                                    String[] pair = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                                    // Only the first two parts are used, and a repeated key
                                    // overwrites the earlier percentage.
                                    configMap.put(pair[0], Integer.valueOf(pair[1]));
                                } else {
                                    configMap.put(entry, Integer.valueOf(100));
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public final boolean isQuaternaryEnabled() {
        if (TextUtils.isEmpty(configText)) {
            return false;
        } else if (configMap.containsKey(quaternaryKey)) {
            int percent = configMap.get(quaternaryKey);
            return 100 == percent || rollChance(percent);
        } else {
            return false;
        }
    }

    public final boolean isTertiaryEnabled() {
        if (TextUtils.isEmpty(configText)) {
            return false;
        } else if (configMap.containsKey(tertiaryKey)) {
            int percent = configMap.get(tertiaryKey);
            return 100 == percent || rollChance(percent);
        } else {
            return false;
        }
    }
}
