// Stand-in for the game center sign-in SDK's login base (sign-in is not rebuilt): a deferred
// sign-in step that has nothing to sign in to here.
package com.xiaomi.gamecenter.sdk.milink;

public class LoginBase {
    public static void oo0OO0(LoginBase login) {
    }
}
