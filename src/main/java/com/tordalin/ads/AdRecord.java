/*
 * Mutable record of one ad entry; hasData shows whether update has filled it since it was created
 * or last reset.
 */
package com.tordalin.ads;

public final class AdRecord {
    public String adId;
    public long timestamp;
    public String name;
    public String url;
    public String source;
    public boolean hasData;
    public int status;
    public boolean isCached;

    public AdRecord() {
        hasData = false;
        // -1 means no status has been set yet, and update is the only method here that changes it.
        status = -1;
        isCached = false;
    }

    /**
     * Clears only the text fields and the flag; status, isCached, adId and timestamp keep their
     * values.
     */
    public final void reset() {
        url = "";
        name = "";
        source = "";
        hasData = false;
    }

    public final void update(String url, String name, String source, int status, boolean isCached) {
        this.url = url;
        this.name = name;
        this.source = source;
        this.status = status;
        this.isCached = isCached;
        hasData = true;
    }
}
