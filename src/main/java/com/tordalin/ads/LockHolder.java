/*
 * Holds one ShowCounter, created when the class is initialized, as the static LOCK.
 */
package com.tordalin.ads;

public abstract class LockHolder {

    public static final ShowCounter LOCK = new ShowCounter();

}
