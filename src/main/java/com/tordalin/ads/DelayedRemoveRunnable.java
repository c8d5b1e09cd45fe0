/*
 * Runnable with two jobs chosen by its constructor. For a full-screen feed ad view it destroys the
 * feed ad through the view's close listener, posts result code 2 to that listener's callback, and
 * cancels the view's pending timeout task. For a RequestDispatcher it marks the request timed out,
 * counts one more report and dispatches.
 */
package com.tordalin.ads;

import com.fc.feedad.FeedAdFullScreenView;

public final class DelayedRemoveRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DelayedRemoveRunnable(FeedAdFullScreenView fullScreenView) {
        this.type = 0;
        this.target = fullScreenView;
    }

    public DelayedRemoveRunnable(RequestDispatcher dispatcher) {
        this.type = 1;
        this.target = dispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FeedAdFullScreenView fullScreenView = (FeedAdFullScreenView) this.target;
                AdEventRelay relay = fullScreenView.closeListener;
                if (relay != null) {
                    ((FeedAdLoadListener) relay.target).manager.destroyFeedAd();
                    FeedAdLoadListener listener = (FeedAdLoadListener) relay.target;
                    listener.manager.postResult(listener.callback, 2);
                }
                // Runs even without a close listener, so the timeout task cannot fire after this
                // close.
                fullScreenView.handler.removeCallbacks(fullScreenView.timeoutTask);
                return;
            default:
                RequestDispatcher dispatcher = (RequestDispatcher) this.target;
                dispatcher.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                dispatcher.reportCount++;
                // Because timedOut was set just above, this branch reaches dispatch on every run,
                // whatever the two counts are.
                if (dispatcher.reportCount == dispatcher.targetCount || dispatcher.targetCount == 0 || dispatcher.timedOut) {
                    dispatcher.dispatch();
                    return;
                }
                return;
        }
    }
}
