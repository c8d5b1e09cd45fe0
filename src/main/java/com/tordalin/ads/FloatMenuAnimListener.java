/*
 * Animator listener that runs the same steps whether its animation ends or is cancelled: it clamps
 * the menu's o0o00OO0.x into the range 0 to ใ, calls ooOOoOoo, clears oOOo0O0, resets drag on
 * o00OoO and starts oOOo0OoO.
 */
package com.tordalin.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.oo0OO0;

public class FloatMenuAnimListener implements Animator.AnimatorListener {
    public final oo0OO0 menu;

    public FloatMenuAnimListener(oo0OO0 menu) {
        this.menu = menu;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        // With ใ equal to 1080, an x of -20 becomes 0 and an x of 1200 becomes 1080; values
        // already in range are left alone.
        if (this.menu.o0o00OO0.x < 0) {
            this.menu.o0o00OO0.x = 0;
        } else if (this.menu.o0o00OO0.x > this.menu.ใ) {
            this.menu.o0o00OO0.x = this.menu.ใ;
        }
        this.menu.ooOOoOoo();
        // Clearing this flag also lets FloatMenuAnimEndListener start oOOo0OoO on later animation
        // ends.
        this.menu.oOOo0O0 = false;
        this.menu.o00OoO.setDrag(false, 0.0f, true);
        this.menu.oOOo0OoO.start();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        if (this.menu.o0o00OO0.x < 0) {
            this.menu.o0o00OO0.x = 0;
        } else if (this.menu.o0o00OO0.x > this.menu.ใ) {
            this.menu.o0o00OO0.x = this.menu.ใ;
        }
        this.menu.ooOOoOoo();
        this.menu.oOOo0O0 = false;
        this.menu.o00OoO.setDrag(false, 0.0f, true);
        this.menu.oOOo0OoO.start();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }
}
