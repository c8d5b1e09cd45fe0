/*
 * Holds the single class name that MediationBridge loads and calls, decoded once when this class
 * is initialized.
 */
package com.tordalin.ads;

/** Name of the class a shown banner is handed to through MediationBridge (a hidden text) */
public final class ReflectConstants {
    public static final String targetClassName = AdUtils.xorDecode(new byte[]{}, new byte[]{});
}
