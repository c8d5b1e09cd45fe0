/*
 * Holds the AdPopupWindow to move; the reference is final and set once.
 */
package com.tordalin.ads;

/** Drag listener of a floating ad popup: the dragged view moves the popup it holds */
public final class AdDragListener {
    public final AdPopupWindow popup;

    public AdDragListener(AdPopupWindow popup) {
        this.popup = popup;
    }
}
