package com.tordalin.ads;

public final class AdRecord {
    public String adId;
    public long timestamp;
}
