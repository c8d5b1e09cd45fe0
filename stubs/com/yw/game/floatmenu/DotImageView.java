// Stand-in for a floating-menu library's dot view (obfuscated names kept, no registry serves
// it): a plain view holding the drag state and level its listeners set.
package com.yw.game.floatmenu;

import android.content.Context;
import android.view.View;

public class DotImageView extends View {
    /** Animation progress. */
    public float ೱ;
    /** Whether the last animation ran to its end. */
    public boolean o0oOooO0;
    public int level;
    public boolean dragging;

    public DotImageView(Context context) {
        super(context);
    }

    /** Sets the level the dot shows. */
    public void ೱ(int level) {
        this.level = level;
        invalidate();
    }

    public void setDrag(boolean dragging, float offset, boolean animate) {
        this.dragging = dragging;
        setTranslationX(offset);
        invalidate();
    }
}
