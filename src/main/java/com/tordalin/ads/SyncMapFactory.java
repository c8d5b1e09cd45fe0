package com.tordalin.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Builds a synchronized map for safe cross-thread access */
public final class SyncMapFactory {

    public static Map newSyncMap() {
        return Collections.synchronizedMap(new HashMap());
    }
}
