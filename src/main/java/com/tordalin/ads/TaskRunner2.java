/*
 * Wraps one of three deferred actions in a Runnable, and the constructor used decides which one
 * runs. These are refreshing a Toolbar's menu, GameApp.runDeferred and LoginBase.oo0OO0.
 */
package com.tordalin.ads;

import androidx.appcompat.widget.Toolbar;

import com.game.BallBlast.GameApp;
import com.xiaomi.gamecenter.sdk.milink.LoginBase;

public final class TaskRunner2 implements Runnable {

    public final Object target;

    public final int kind;

    public TaskRunner2(Toolbar host) {
        this.kind = 0;
        this.target = host;
    }

    public TaskRunner2(GameApp app) {
        this.kind = 1;
        this.target = app;
    }

    public TaskRunner2(LoginBase login) {
        this.kind = 2;
        this.target = login;
    }

    @Override
    public final void run() {
        // Kind is fixed together with the target in each constructor, so every cast here matches
        // the object that was stored.
        switch (kind) {
            case 0:
                ((Toolbar) target).invalidateMenu(); 
                break;
            case 1:
                GameApp.runDeferred((GameApp) target);
                break;
            default:
                LoginBase.oo0OO0((LoginBase) target);
                break;
        }
    }
}
