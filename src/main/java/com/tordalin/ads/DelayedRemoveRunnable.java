package com.tordalin.ads;

import com.fc.feedad.FeedAdFullScreenView;

public final class DelayedRemoveRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DelayedRemoveRunnable(FeedAdFullScreenView holder) {
        this.type = 0;
        this.target = holder;
    }

    public DelayedRemoveRunnable(RequestDispatcher dispatcher) {
        this.type = 1;
        this.target = dispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FeedAdFullScreenView holder = (FeedAdFullScreenView) this.target;
                AdEventRelay relay = holder.closeListener;
                if (relay != null) {
                    ((FeedAdLoadListener) relay.target).manager.destroyFeedAd();
                    FeedAdLoadListener listener = (FeedAdLoadListener) relay.target;
                    listener.manager.notifyFailure(listener.callback, 2);
                }
                holder.handler.removeCallbacks(holder.timeoutTask);
                return;
            default:
                RequestDispatcher dispatcher = (RequestDispatcher) this.target;
                dispatcher.cancelled = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                dispatcher.retryCount++;
                if (dispatcher.retryCount == dispatcher.successCount || dispatcher.successCount == 0 || dispatcher.cancelled) {
                    dispatcher.dispatch();
                    return;
                }
                return;
        }
    }
}
