package com.tordalin.ads;

/** Base of the ad listeners that carry the id of the ad unit they were loaded for. */
public abstract class AdItemBase {
    public String codeId;
}
