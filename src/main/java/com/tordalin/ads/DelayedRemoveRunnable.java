package com.tordalin.ads;

import com.fc.feedad.FeedAdFullScreenView;

public final class DelayedRemoveRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DelayedRemoveRunnable(FeedAdFullScreenView holder) {
        this.type = 0;
        this.target = holder;
    }

    public DelayedRemoveRunnable(RequestDispatcher adTask) {
        this.type = 1;
        this.target = adTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FeedAdFullScreenView holder = (FeedAdFullScreenView) this.target;
                AdEventRelay relay = holder.closeListener;
                if (relay != null) {
                    ((FeedAdLoadListener) relay.target).manager.destroyFeedAd();
                    FeedAdLoadListener feedAdLoadListener = (FeedAdLoadListener) relay.target;
                    feedAdLoadListener.manager.notifyFailure(feedAdLoadListener.callback, 2);
                }
                holder.handler.removeCallbacks(holder.timeoutTask);
                return;
            default:
                RequestDispatcher adTask = (RequestDispatcher) this.target;
                adTask.cancelled = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                adTask.retryCount++;
                if (adTask.retryCount == adTask.successCount || adTask.successCount == 0 || adTask.cancelled) {
                    adTask.dispatch();
                    return;
                }
                return;
        }
    }
}
