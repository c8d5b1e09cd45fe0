/*
 * A plain holder: subclasses fill in the code and message of a failed load.
 */
package com.tordalin.ads;

/** Base of the tasks that wait for ad loads to report (see AdPreloader): the last load error. */
public abstract class AdLoadTask {
    public int errorCode;
    public String errorMessage = "";
}
