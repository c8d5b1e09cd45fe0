/*
 * Turns the numeric status codes an AdCallback receives into onSuccess or onFailed calls, each
 * followed by onFinished. Flags make each outcome fire at most once per instance. A reward (6)
 * counts only after an open (1), code 8 fails only after an error (3), and code 2 fails unless a
 * reward or failure has already been reported.
 */
package com.game.BallBlast;

import com.android.gs.mi.AdCallback;

public abstract class MiAdCallback extends AdCallback {

    private boolean hasError = false;
    private boolean hasOpened = false;
    private boolean hasRewarded = false;
    private boolean hasFailed = false;

    @Override
    public void result(int code) {
        result(code, "");
    }

    public void result(int code, String message) {
        if (code == 3) {
            hasError = true;
        }

        if (code == 1) {
            hasOpened = true;
        }

        if (code == 6 && hasOpened && !hasRewarded) {
            hasRewarded = true;
            onSuccess();
            onFinished();
        }

        if (code == 8 && hasError && !hasFailed) {
            hasFailed = true;
            onFailed();
            onFinished();
        }
        // For example, the sequence 1 then 2 fails here, while 1, 6, 2 succeeds at 6 and the later
        // 2 is ignored.
        if (code == 2 && !hasRewarded && !hasFailed) {
            hasFailed = true;
            onFailed();
            onFinished();
        }
    }

    public abstract void onSuccess();
    public abstract void onFailed();
    public void onFinished() {}
}
