package com.tordalin.ads;

import com.fc.app.FeedAdHolder;

public final class DelayedRemoveRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DelayedRemoveRunnable(FeedAdHolder holder) {
        this.type = 0;
        this.target = holder;
    }

    public DelayedRemoveRunnable(AdTask adTask) {
        this.type = 1;
        this.target = adTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FeedAdHolder holder = (FeedAdHolder) this.target;
                AdEventRelay relay = holder.relay;
                if (relay != null) {
                    ((FeedAdLoadListener) relay.target).manager.cancelLoading();
                    FeedAdLoadListener feedAdLoadListener = (FeedAdLoadListener) relay.target;
                    feedAdLoadListener.manager.notifyResult(feedAdLoadListener.callback, 2);
                }
                holder.handler.removeCallbacks(holder.timeoutRunnable);
                return;
            default:
                AdTask adTask = (AdTask) this.target;
                adTask.isCancelled = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                adTask.retryCount++;
                if (adTask.retryCount == adTask.successCount || adTask.successCount == 0 || adTask.isCancelled) {
                    adTask.dispatch();
                    return;
                }
                return;
        }
    }
}
