package com.tordalin.ads;

/** Marker type: picks the drag-popup overload */
public final class DragPopupMarker {
}
