/*
 * Starts the game through StartActivityTest.startGame and checks what GameActivity hands to its
 * UnityPlayer, the splash timer, the back-to-quit rule of UnityPlayerActivity and the ProbNotice
 * overlay. The UnityPlayer here exposes the fields paused, lastEvent and destroyed, which record
 * what reached it.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.mi.StartActivityTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The game screen's own helpers, run from a started GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void lifecycleAndInputReachTheUnityPlayer() {
        GameActivity game = StartActivityTest.startGame();
        UnityPlayer player = game.mUnityPlayer;
        assertSame(game, UnityPlayer.currentActivity);
        assertFalse(player.paused);
        // A second GameActivity is built through a controller so that pause, resume and destroy
        // can be driven. The key and touch events below go to the first game's player.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.pause();
        assertTrue(controller.get().mUnityPlayer.paused);
        controller.resume();
        assertFalse(controller.get().mUnityPlayer.paused);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        game.onKeyDown(KeyEvent.KEYCODE_A, key);
        // lastEvent holds the very object that was passed in, so assertSame holds.
        assertSame(key, player.lastEvent);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        game.onTouchEvent(touch);
        assertSame(touch, player.lastEvent);
        controller.destroy();
        assertTrue(controller.get().mUnityPlayer.destroyed);
    }

    @Test
    public void splashHidesAfterThreeSeconds() {
        GameActivity game = StartActivityTest.startGame();
        boolean[] hidden = {false};
        SplashScreen.getInstance().setSplashListener(() -> hidden[0] = true);
        // The listener fires between 2.9 and 3.1 s of looper time after it is set, and hiding the
        // splash does not end the game.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(hidden[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(hidden[0]);
        assertFalse(game.isFinishing());
    }

    @Test
    public void unityPlayerActivityQuitsOnASecondBackWithinTwoSeconds() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000);
        activity.AD_QuitGame();
        // The first press only arms the quit. After 2.1 s the second press comes too late and arms
        // it again, so only the third press, right after it, finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.AD_QuitGame();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.AD_QuitGame();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void probNoticeTogglesItsInfoBoxAndSnapsToAnEdge() {
        GameActivity game = StartActivityTest.startGame();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        ProbNotice notice = new ProbNotice(game);
        notice.show("odds");
        ShadowLooper.idleMainLooper();
        // ProbNotice adds a FrameLayout as the decor view's last child. The icon is that layout's
        // last child, and the ScrollView info box is its first.
        FrameLayout container = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        View icon = container.getChildAt(container.getChildCount() - 1);
        ScrollView box = (ScrollView) container.getChildAt(0);
        icon.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        icon.performClick();
        // Showing the box takes effect at once, but the box only reads GONE after 500 ms of looper
        // time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, box.getVisibility());

        // A drag from x 10 to x 5000, past the screen's right edge, ends with the icon snapped to
        // that edge: leftMargin equals the display width minus the icon width.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 300, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 300, 0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertNotEquals(0, params.leftMargin);
        assertEquals(android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels - icon.getWidth(),
                params.leftMargin);

        notice.hide();
        ShadowLooper.idleMainLooper();
        // After hide and one idle, the container is detached from the decor view.
        assertEquals(null, container.getParent());
    }
}
