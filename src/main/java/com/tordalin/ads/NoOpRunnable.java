/*
 * A Runnable whose run does nothing; run never reads kind, so posting any instance has no effect
 * beyond the post itself.
 */
package com.tordalin.ads;

/** A posted task that does nothing; kind only tells the posting site apart. */
public final class NoOpRunnable implements Runnable {
    public final int kind;

    public NoOpRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
