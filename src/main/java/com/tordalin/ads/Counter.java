/*
 * Plain mutable holder of a current value, a fixed maximum and a step; it enforces no bounds
 * itself.
 */
package com.tordalin.ads;

public final class Counter {
    public int current;
    public final int max;
    public int step;

    public Counter(int current, int max, int step) {
        this.current = current;
        this.max = max;
        this.step = step;
    }
}
