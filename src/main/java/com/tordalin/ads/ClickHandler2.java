/*
 * Forwards a click to ProbNotice.onIconClicked with the notice it was built with and the clicked
 * view.
 */
package com.tordalin.ads;

import android.view.View;

import com.game.BallBlast.ProbNotice;

public final class ClickHandler2 implements View.OnClickListener {

    public final ProbNotice notice;

    public ClickHandler2(ProbNotice notice) {
        this.notice = notice;
    }

    @Override
    public final void onClick(View v) {
        ProbNotice.onIconClicked(notice, v);
    }
}
