/*
 * Click handler for a floating menu object: while its oooo0oo0 flag is set, a click swaps one view
 * for another through its ɾ field and then clears the flag.
 */
package com.tordalin.ads;

import android.view.View;

public class FloatMenuClickListener implements View.OnClickListener {
    public final com.yw.game.floatmenu.oo0OO0 menu;

    public FloatMenuClickListener(com.yw.game.floatmenu.oo0OO0 floatMenu) {
        this.menu = floatMenu;
    }

    public void onClick(View view) {
        if (this.menu.oooo0oo0) {
            try {
                this.menu.ɾ.removeViewImmediate(this.menu.ܣ);
                // The removal happens before the addition; if either throws, the trace is printed
                // and the click goes on.
                this.menu.ɾ.addView(this.menu.o00OoO, this.menu.o0o00OO0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The flag is cleared even when the swap threw, so later clicks do nothing until
            // something sets it again.
            this.menu.oooo0oo0 = false;
        }
    }
}
