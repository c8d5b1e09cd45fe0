package com.tordalin.ads;

/** Held by LockHolder as a shared lock object. */
public final class ShowCounter {
}
