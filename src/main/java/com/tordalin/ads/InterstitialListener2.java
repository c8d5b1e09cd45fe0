/*
 * Class with no fields or methods, so it carries no behavior.
 */
package com.tordalin.ads;

public final class InterstitialListener2 {
}
