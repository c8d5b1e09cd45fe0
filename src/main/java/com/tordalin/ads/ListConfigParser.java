/*
 * Parses a delimited config string into nine value lists, each picked by matching the entry's key
 * against a decoded key string. One decoded delimiter splits entries, another separates the key
 * from its values, and a third splits the values. A recognized key replaces its list's contents,
 * so a later entry with the same key wins. The shared instance comes from
 * AdManager4.parserInstance, and the lists are public for callers to read.
 */
package com.tordalin.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListConfigParser {
    /**
     * Key strings are produced once, at class load, by AdUtils.xorDecode.
     */
    public static final String filteredTypesKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String blockedPositionIdsKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String blockedTitleWordsKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String blockedPackagesKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String blockedInstalledTypesKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String keySixth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String keySeventh = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String keyEighth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String keyNinth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    /**
     * Keys ten to fourteen are assigned in the static block, but parseConfig does not match on
     * them.
     */
    public static final String keyTenth;
    public static final String keyEleventh;
    public static final String keyTwelfth;
    public static final String keyThirteenth;
    public static final String keyFourteenth;

    /**
     * Each list is final and refilled in place, so a reference kept by a caller sees later
     * updates.
     */
    public final ArrayList<String> filteredTypes = new ArrayList<>();
    public final ArrayList<String> blockedPositionIds = new ArrayList<>();
    public final ArrayList<String> blockedTitleWords = new ArrayList<>();
    public final ArrayList<String> blockedPackages = new ArrayList<>();
    public final ArrayList<String> blockedInstalledTypes = new ArrayList<>();
    public final ArrayList<String> sixthValues = new ArrayList<>();
    public final ArrayList<String> seventhValues = new ArrayList<>();
    public final ArrayList<String> eighthValues = new ArrayList<>();
    public final ArrayList<String> ninthValues = new ArrayList<>();

    static {
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        keyTenth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        keyEleventh = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        keyTwelfth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        keyThirteenth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        keyFourteenth = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        AdUtils.xorDecode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns the instance held by AdManager4 rather than creating one.
     */
    public static ListConfigParser getInstance() {
        return AdManager4.parserInstance;
    }

    // Splits the data into entries of a key and a value list and stores each list under its key
    public final void parseConfig(String data) {
        // Any exception ends parsing quietly, keeping the lists already filled by earlier entries.
        try {
            // Null or empty input leaves every list unchanged.
            if (!TextUtils.isEmpty(data)) {
                String[] pairs = data.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (pairs != null && pairs.length > 0) {
                    for (String pair : pairs) {
                        if (!TextUtils.isEmpty(pair)) {
                            String[] parts = pair.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            // Entries with no value part are skipped, and parts past the second
                            // are ignored.
                            if (parts != null && parts.length >= 2) {
                                String key = parts[0];
                                String value = parts[1];
                                String[] values = value.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                                // A value made only of delimiters splits to an empty array and
                                // leaves its list untouched.
                                if (values != null && values.length > 0) {
                                    // Key matching is exact and case-sensitive. A key matching
                                    // none of the nine is skipped. For example, a
                                    // blockedPackagesKey entry whose value splits into three items
                                    // replaces blockedPackages with those three.
                                    if (filteredTypesKey.equals(key)) {
                                        filteredTypes.clear();
                                        filteredTypes.addAll(Arrays.asList(values));
                                    } else if (blockedPositionIdsKey.equals(key)) {
                                        blockedPositionIds.clear();
                                        blockedPositionIds.addAll(Arrays.asList(values));
                                    } else if (blockedTitleWordsKey.equals(key)) {
                                        blockedTitleWords.clear();
                                        blockedTitleWords.addAll(Arrays.asList(values));
                                    } else if (blockedPackagesKey.equals(key)) {
                                        blockedPackages.clear();
                                        blockedPackages.addAll(Arrays.asList(values));
                                    } else if (blockedInstalledTypesKey.equals(key)) {
                                        blockedInstalledTypes.clear();
                                        blockedInstalledTypes.addAll(Arrays.asList(values));
                                    } else if (keySixth.equals(key)) {
                                        sixthValues.clear();
                                        sixthValues.addAll(Arrays.asList(values));
                                    } else if (keySeventh.equals(key)) {
                                        seventhValues.clear();
                                        seventhValues.addAll(Arrays.asList(values));
                                    } else if (keyEighth.equals(key)) {
                                        eighthValues.clear();
                                        eighthValues.addAll(Arrays.asList(values));
                                    } else if (keyNinth.equals(key)) {
                                        ninthValues.clear();
                                        ninthValues.addAll(Arrays.asList(values));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Silently ignore parsing errors
        }
    }
}
