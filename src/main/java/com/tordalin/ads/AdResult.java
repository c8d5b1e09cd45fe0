/*
 * Immutable outcome holding a result code and a success flag.
 */
package com.tordalin.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdResult {
    public final int code;
    public final boolean success;

    /**
     * resultList must be non-null, because the ArrayList copy throws on null; only code and
     * success are stored.
     */
    public AdResult(int code, boolean success, List resultList) {
        this.code = code;
        this.success = success;
        new ArrayList<>(resultList);
    }

    /**
     * The code defaults to 0 in this form.
     */
    public AdResult(boolean success, List resultList) {
        this.code = 0;
        this.success = success;
        new ArrayList<>(resultList);
    }

    /**
     * Both branches end in the same state: the given code with success false, whatever type is.
     */
    public AdResult(int code, int type) {
        if (type != 1) {
            this.code = code;
            this.success = false;
            List list = Collections.EMPTY_LIST;
            return;
        }
        this.code = code;
        this.success = false;
        Collections.emptyList();
    }
}
