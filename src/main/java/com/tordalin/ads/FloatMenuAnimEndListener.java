/*
 * Animator listener that, when an animation ends, starts the menu's oOOo0OoO animator unless the
 * menu's oOOo0O0 flag is set; start, cancel and repeat events are ignored.
 */
package com.tordalin.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.oo0OO0;

public class FloatMenuAnimEndListener implements Animator.AnimatorListener {
    public final oo0OO0 menu;

    public FloatMenuAnimEndListener(oo0OO0 menu) {
        this.menu = menu;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // A set oOOo0O0 suppresses this start; FloatMenuAnimListener clears that flag when its own
        // animation finishes.
        if (!this.menu.oOOo0O0) {
            this.menu.oOOo0OoO.start();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }
}
