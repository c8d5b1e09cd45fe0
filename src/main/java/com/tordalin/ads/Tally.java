/*
 * Plain mutable counters; dotIndex starts at zero by default, like the others.
 */
package com.tordalin.ads;

public final class Tally {

    public int frameCount = 0;
    public int repeatCount = 0;
    public int dotIndex;
}
