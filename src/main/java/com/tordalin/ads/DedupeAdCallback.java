/*
 * Wraps an AdCallback so each result code reaches the delegate at most once per wrapper, in every
 * mode. Every call, repeated or not, also resets AdSdk.requestRetryDelay to 0.
 */
package com.tordalin.ads;

import com.android.gs.mi.AdCallback;

import java.util.ArrayList;

public final class DedupeAdCallback extends AdCallback {
    public final int mode;
    public final ArrayList<Integer> reportedCodes = new ArrayList<>();
    public final AdCallback delegate;
    
    public DedupeAdCallback(AdCallback callback, int mode) {
        super();
        this.mode = mode;
        this.delegate = callback;
    }
    @Override
    public final void result(int code) {
        switch (this.mode) {
            case 0: {
                AdSdk.requestRetryDelay = 0L;
                // The list doubles as the lock, so the check and the add are atomic across
                // threads. For example, results 1, 1, 3 forward only 1 and 3. The delegate runs
                // while the lock is held.
                synchronized (this.reportedCodes) {
                    if (!this.reportedCodes.contains(code)) {
                        this.reportedCodes.add(code);
                        this.delegate.result(code);
                    }
                }
                break;
            }
            default: {
                AdSdk.requestRetryDelay = 0L;
                synchronized (this.reportedCodes) {
                    if (!this.reportedCodes.contains(code)) {
                        this.reportedCodes.add(code);
                        this.delegate.result(code);
                    }
                }
            }
        }}}
