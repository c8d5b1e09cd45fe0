package com.tordalin.ads;

public abstract class AdCacheManager {

    public static final ErrorReporter defaultSize = new ErrorReporter(1);
}
