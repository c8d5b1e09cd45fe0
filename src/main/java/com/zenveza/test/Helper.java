/*
 * Sends an ad result code as text to Unity's Helper object, method setADCallback.
 */
package com.zenveza.test;

import com.unity3d.player.UnityPlayer;

/** Hands ad results to the Unity side. */
public class Helper {
    public static void setADCallback(int code) {
        UnityPlayer.UnitySendMessage("Helper", "setADCallback", String.valueOf(code));
    }
}
