/*
 * Base type the ad layers hand a status code to through result; mErrorCode may be filled in
 * beforehand so the receiver can read it inside result.
 */
package com.android.gs.mi;

/** Result of an ad request: 1 shown, 2 closed, 3 failed, 4 clicked, 5 video complete, 6 reward,
 *  8 final failure, 12 template shown, 15 config type 12. */
public abstract class AdCallback {
    public String mErrorCode;

    public abstract void result(int code);
}
