/*
 * parseConfig replaces the placement list, and nextItem cycles through it with a counter kept per
 * tag. removeTypes can prune placements afterwards, and getActiveItems hands out a copy. Every
 * method that touches the list or the counters is synchronized on the instance.
 */
package com.tordalin.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A placement configuration: a list of placements (ad id, type and their counts) read from a
 * configuration text, handed out in turn by {@link #nextItem()}. The turn is kept per tag as
 * long as the same configuration text is applied again.
 */
public final class AdCache {
    public String lastConfig = "";
    public String currentTag = "";
    public final ArrayList<AdInfo> items = new ArrayList<>();
    /**
     * Maps a tag to the number of nextItem calls made under it; cleared only when a different
     * config text arrives.
     */
    public final HashMap<String, Integer> turns = new HashMap<>();

    public final synchronized void parseConfig(String config, String tag) {
        // Null counts as empty text, so a null after a real config clears the counters and leaves
        // no items.
        String text = config == null ? "" : config;
        if (!text.equals(this.lastConfig)) {
            this.turns.clear();
        }
        this.lastConfig = text;
        this.currentTag = tag == null ? "" : tag;
        this.items.clear();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // If anything throws partway through, entries parsed before that point stay in the list
        // and the rest are dropped.
        try {
            // Entries are split on one separator and each entry's fields on another, both produced
            // by AdUtils.xorDecode.
            String[] entries = text.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            for (String entry : entries) {
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                String[] parts = entry.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                AdInfo info = new AdInfo();
                // Fields come in this order: id, type, close count, click count, show count; a
                // missing or unparsable field defaults to -1, 0, 0 or 1, and an entry with an
                // empty id is skipped.
                info.adId = parts[0];
                info.type = parts.length > 1 ? toInt(parts[1], -1) : -1;
                info.closeCount = parts.length > 2 ? toInt(parts[2], 0) : 0;
                info.clickCount = parts.length > 3 ? toInt(parts[3], 0) : 0;
                info.showCount = parts.length > 4 ? toInt(parts[4], 1) : 1;
                if (!TextUtils.isEmpty(info.adId)) {
                    this.items.add(info);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public final synchronized AdInfo nextItem() {
        if (this.items.size() <= 0) {
            return null;
        }
        Integer turn = this.turns.get(this.currentTag);
        int turnIndex = turn == null ? 0 : turn;
        // The counter only grows and is reduced modulo the size at read time; with 3 items, calls
        // 0, 1, 2, 3 pick items 0, 1, 2, 0.
        this.turns.put(this.currentTag, turnIndex + 1);
        return this.items.get(turnIndex % this.items.size());
    }

    public final synchronized ArrayList<AdInfo> getActiveItems() {
        return new ArrayList<>(this.items);
    }

    public final synchronized void removeTypes(int... types) {
        // Walks backwards so that removing index i does not shift items not yet checked.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            int type = this.items.get(i).type;
            for (int t : types) {
                if (t == type) {
                    this.items.remove(i);
                    break;
                }
            }
        }
    }

    public static int toInt(String text, int fallback) {
        try {
            // trim lets " 5" parse as 5; null or non-numeric text throws inside the try and yields
            // the fallback.
            return Integer.parseInt(text.trim());
        } catch (Throwable ignored) {
            return fallback;
        }
    }
}
