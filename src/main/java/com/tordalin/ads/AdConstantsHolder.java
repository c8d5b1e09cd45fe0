/*
 * Holds one AdManager4 instance, created when the class is first loaded and shared through a
 * static field.
 */
package com.tordalin.ads;

public abstract class AdConstantsHolder {
    public static final AdManager4 constants = new AdManager4();
}
