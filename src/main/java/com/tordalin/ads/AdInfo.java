package com.tordalin.ads;

/** One placement of a placement configuration (see {@link AdCache}). */
public final class AdInfo {
    public String adId = "";
    public int type = -1;
    public int closeCount = 0;
    public int clickCount = 0;
    public int showCount = 1;
}
