/*
 * Declares an empty marker interface with no members to implement.
 */
package com.tordalin.ads;

public interface AdTag {}
