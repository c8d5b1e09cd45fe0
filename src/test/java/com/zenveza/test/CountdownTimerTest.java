/*
 * Uses Robolectric's main looper to check that a CountdownTimer on the started game adds a text
 * overlay to the window's decor view only in the last ten seconds, and that a second countdown
 * replaces the first, so the finish callback runs once.
 */
package com.zenveza.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mi.StartActivityTest;
import com.game.BallBlast.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    @Test
    public void overlayShowsInTheLastTenSecondsAndASecondCountdownReplacesTheFirst() {
        GameActivity game = StartActivityTest.startGame();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int before = decor.getChildCount();
        // A one-slot array lets the lambda count finishes, since a lambda can only capture an
        // effectively final local.
        int[] finished = {0};
        CountdownTimer timer = new CountdownTimer(game, () -> finished[0]++);
        timer.countdown(15);
        // At 3.5 s into the 15 s countdown, 11.5 s remain, so there is no overlay yet. Three
        // seconds later 8.5 s remain, so one extra child appears at index before.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(before, decor.getChildCount());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(before + 1, decor.getChildCount());
        TextView overlay = (TextView) decor.getChildAt(before);
        assertTrue(overlay.getText().toString().startsWith("ad countdown"));

        timer.countdown(5);
        // At 12.5 s after the first start, the first countdown would still have 2.5 s left, so an
        // empty decor shows the 5 s countdown replaced it. By 32.5 s both would be over, yet only
        // one finish is counted.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(before, decor.getChildCount());
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
    }
}
