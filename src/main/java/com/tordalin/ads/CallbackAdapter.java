/*
 * Wraps one of three targets and exposes it through three callback interfaces. Each interface
 * method casts the stored target back to the type it expects, so only the method matching the
 * constructor that was used can succeed. Any other method fails with ClassCastException.
 */
package com.tordalin.ads;

import android.content.ClipData;

import androidx.core.util.Predicate;

import com.android.mi.StartActivity;
import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameSdk;
import com.game.BallBlast.Loading;

public final class CallbackAdapter implements Predicate, Loading.LoadingCallback, StartActivity.UserAgreedPrivacyCallback {
    public final Object target;

    public CallbackAdapter(java.util.function.Predicate predicate) {
        this.target = predicate;
    }

    public CallbackAdapter(Runnable runnable) {
        this.target = runnable;
    }

    public CallbackAdapter(GameActivity gameActivity) {
        this.target = gameActivity;
    }

    /**
     * Casts the item to ClipData.Item before delegating, so the wrapped predicate only ever sees
     * clip items.
     */
    public final boolean test(Object item) {
        java.util.function.Predicate predicate = (java.util.function.Predicate) this.target;
        return predicate.test((ClipData.Item) item);
    }

    /**
     * Once the user accepts the privacy terms, hands the wrapped Runnable to GameSdk.runCallback.
     */
    public final void userAgreed() {
        GameSdk.runCallback((Runnable) this.target);
    }

    /**
     * Passes the wrapped activity and the Loading screen to GameActivity.runRewardAd.
     */
    public final void onLoading(Loading loading) {
        GameActivity.runRewardAd((GameActivity) this.target, loading);
    }
}
