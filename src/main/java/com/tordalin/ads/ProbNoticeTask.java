/*
 * Runs one of four static ProbNotice steps on the given notice, picked by kind, so each step can
 * be posted as a Runnable.
 */
package com.tordalin.ads;

import com.game.BallBlast.ProbNotice;

public final class ProbNoticeTask implements Runnable {

    public final ProbNotice notice;

    /** 0 hide the scroll view, 1 remove the container, 2 show the container, 3 hide the info box. */
    public final int kind;

    public ProbNoticeTask(ProbNotice notice, int kind) {
        this.notice = notice;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ProbNotice.hideScrollView(notice);
                break;
            case 1:
                ProbNotice.removeContainer(notice);
                break;
            case 2:
                ProbNotice.showContainer(notice);
                break;
            // Any kind other than 0, 1 or 2, not only 3, hides the info box.
            default:
                ProbNotice.hideInfoBox(notice);
                break;
        }
    }
}
