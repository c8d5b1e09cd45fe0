/*
 * Walks up from the clicked view to the nearest FeedAdView ancestor and removes that card from its
 * ViewGroup parent; any exception is swallowed, and mode is stored but not read.
 */
package com.tordalin.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fc.feedad.FeedAdView;

/** Close button of a feed ad card that got no close listener: detaches the card from its parent */
public final class SwitchClickListener implements View.OnClickListener {
    public final int mode;

    public SwitchClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        try {
            ViewParent card = v.getParent();
            // The walk starts at the clicked view's parent, so the clicked view itself is never
            // taken as the card. With no FeedAdView above it, the loop ends at null and nothing is
            // removed.
            while (card != null && !(card instanceof FeedAdView)) {
                card = card.getParent();
            }
            if (card != null) {
                ViewParent parent = card.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView((View) card);
                }
            }
        } catch (Throwable t) {
        }
    }
}
