/*
 * run casts owner back according to the kind set by the constructor. Kind 0 marks the
 * RequestDispatcher as timed out and dispatches it. Kind 1 destroys the feed ad and posts result
 * 2, the code a close sends.
 */
package com.tordalin.ads;

import com.fc.feedad.FeedAdFullScreenView;

/**
 * Kind 0: timeout of a RequestDispatcher (interstitial requests); kind 1: closes a full-screen
 * feed view once its time is up, as its close button does.
 */
public final class AdTimeoutTask implements Runnable {
    public final int kind;
    public final Object owner;

    public AdTimeoutTask(RequestDispatcher dispatcher) {
        this.kind = 0;
        this.owner = dispatcher;
    }

    public AdTimeoutTask(FeedAdFullScreenView view) {
        this.kind = 1;
        this.owner = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RequestDispatcher dispatcher = (RequestDispatcher) this.owner;
                // Because timedOut is set just before the check, dispatch always runs here,
                // whatever reportCount and targetCount are.
                dispatcher.timedOut = true;
                int count = ++dispatcher.reportCount;
                int expected = dispatcher.targetCount;
                if (count == expected || expected == 0 || dispatcher.timedOut) {
                    dispatcher.dispatch();
                }
                return;
            }
            default: {
                FeedAdFullScreenView view = (FeedAdFullScreenView) this.owner;
                AdEventRelay relay = view.closeListener;
                // With no close listener, nothing is torn down and no result is sent. Otherwise
                // the feed ad is destroyed before code 2 is posted to the listener's callback.
                if (relay != null) {
                    FeedAdLoadListener listener = (FeedAdLoadListener) relay.target;
                    listener.manager.destroyFeedAd();
                    listener.manager.postResult(listener.callback, 2);
                }
                return;
            }
        }
    }
}
