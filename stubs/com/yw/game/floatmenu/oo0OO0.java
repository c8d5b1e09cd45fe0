// Stand-in for a floating-menu library's window menu (obfuscated names kept, no registry serves
// it): the window, views, layout params and animator that its listeners use.
package com.yw.game.floatmenu;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

public class oo0OO0 {
    /** The window manager. */
    public WindowManager ɾ;
    /** The opened menu view. */
    public View ܣ;
    /** The dot shown when the menu is closed. */
    public DotImageView o00OoO;
    /** The dot's window position. */
    public WindowManager.LayoutParams o0o00OO0;
    /** Whether the menu is open. */
    public boolean oooo0oo0;
    /** Whether the dot is being dragged. */
    public boolean oOOo0O0;
    /** Widest x the dot may take. */
    public int ใ;
    /** The dot's idle animation. */
    public ValueAnimator oOOo0OoO;

    /** Moves the dot's window to its layout params. */
    public void ooOOoOoo() {
        ɾ.updateViewLayout(o00OoO, o0o00OO0);
    }
}
