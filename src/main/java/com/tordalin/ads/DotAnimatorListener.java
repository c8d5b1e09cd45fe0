/*
 * Animator listener that sets the DotImageView's ೱ field to 0.0f when its animation is cancelled
 * or ends. On end it first sets o0oOooO0 to true and calls ೱ with the stored levelEnd.
 */
package com.tordalin.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.DotImageView;

public class DotAnimatorListener implements Animator.AnimatorListener {
    public final DotImageView dotView;
    public final int levelEnd;

    public DotAnimatorListener(DotImageView view, int levelEnd) {
        dotView = view;
        this.levelEnd = levelEnd;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancelling skips the o0oOooO0 update and the ೱ(levelEnd) call made on end.
        dotView.ೱ = 0.0f;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        DotImageView view = dotView;
        view.o0oOooO0 = true;
        view.ೱ(levelEnd);
        dotView.ೱ = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
