/*
 * Two-outcome interface: one method for failure, one for success.
 */
package com.game.BallBlast;

public interface MyAdCallback {
    void onFailed();

    void onSuccess();
}
