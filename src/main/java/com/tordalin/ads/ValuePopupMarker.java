package com.tordalin.ads;

/** Marker type: picks the value-popup overload */
public final class ValuePopupMarker {
}
