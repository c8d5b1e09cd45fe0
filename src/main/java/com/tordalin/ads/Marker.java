/*
 * Empty interface that declares no methods.
 */
package com.tordalin.ads;

public interface Marker {
}
