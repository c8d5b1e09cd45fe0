/*
 * Drives ad jobs from a game started through StartActivityTest.startGame, then checks the content
 * view's children, the recorded callback results or whether the activity finishes. Results posted
 * to the main looper only show after ShadowLooper.idleMainLooper, so each check that needs them
 * idles first.
 */
package com.android.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameSdk;
import com.game.BallBlast.MyAdCallback;
import com.tordalin.ads.AdUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game's ad jobs, from the program's start through MiAdManager into the ad layer. */
@RunWith(RobolectricTestRunner.class)
public class MiAdManagerTest {

    @Test
    public void startSetsTheAdLayerUp() {
        // startGame runs the full agreement flow, so the ad layer state checked here is what
        // start-up leaves behind.
        GameActivity game = StartActivityTest.startGame();
        assertTrue(AdUtils.initialized);
        assertTrue(Gs.controller.isAppOnForeground());
        assertEquals(80, AdUtils.lastScaleInput);
        assertEquals(75, AdUtils.floatIconSizeDp);
    }

    @Test
    public void splashWithoutConfigFailsAndTheGameGoesOn() {
        GameActivity game = StartActivityTest.startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        MiAdManager.getInstance().showAdSplash(game);
        // The splash adds one view over the two the game screen holds. Once the posted failure
        // runs, that view is gone again, the UnityPlayer is still first and the game keeps
        // running.
        assertEquals(3, content.getChildCount());
        ShadowLooper.idleMainLooper();
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertFalse(game.isFinishing());
    }

    @Test
    public void rewardWithoutAnAdFails() {
        GameActivity game = StartActivityTest.startGame();
        List<String> seen = new ArrayList<>();
        // GameActivity.ShowRewardAd goes through Loading first, whose constructor stops at a hidden
        // class name; GameSdk.showRewardAd is the same hand-on below it.
        GameSdk.showRewardAd(game, new MyAdCallback() {
            @Override
            public void onFailed() {
                seen.add("failed");
            }

            @Override
            public void onSuccess() {
                seen.add("success");
            }
        });
        ShadowLooper.idleMainLooper();
        // Only the failure arrives, exactly once; success never fires without an ad.
        assertEquals(List.of("failed"), seen);
    }

    @Test
    public void interstitialWithoutConfigShowsNothingAndFailsInLandscape() {
        GameActivity game = StartActivityTest.startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        game.showInterstitial();
        ShadowLooper.idleMainLooper();
        // The interstitial leaves the view tree at its two children.
        assertEquals(2, content.getChildCount());
        game.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A one-slot array lets the anonymous callback write the result. It is read without
        // idling, so code 3 comes back before requestInterstitialAd returns.
        int[] code = {0};
        AdUtils.requestInterstitialAd(game, new AdCallback() {
            @Override
            public void result(int result) {
                code[0] = result;
            }
        });
        assertEquals(3, code[0]);
    }

    @Test
    public void backKeyLeavesTheGame() {
        GameActivity game = StartActivityTest.startGame();
        // A single back-key down event, with no up event, already finishes the game.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }
}
