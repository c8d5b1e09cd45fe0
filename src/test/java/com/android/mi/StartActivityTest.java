/*
 * Launches StartActivity under Robolectric, answers its alert dialog with one button and checks
 * whether GameActivity is started next. startGame is the shared entry point that the other test
 * classes use to reach a running game screen.
 */
package com.android.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.BallBlast.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The program's start as the launcher runs it: the privacy agreement, then the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    static StartActivity launch() {
        // setup() runs create, start and resume, so the agreement dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static void press(int button) {
        // press needs a dialog to be open. It clicks a button on the newest dialog, then idles the
        // main looper so that work posted by the click runs before the caller checks anything.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Agrees as a user would and returns the game screen the launcher goes on to. */
    public static GameActivity startGame() {
        StartActivity start = launch();
        press(DialogInterface.BUTTON_POSITIVE);
        // The game screen is built from this very intent, so whatever the launcher put into it
        // reaches GameActivity.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    @Test
    public void agreeingReachesTheGameScreen() {
        GameActivity game = startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Prints the visible view tree for a reader; nothing is asserted about it.
        System.out.println("Screen of " + game.getClass().getSimpleName() + ":");
        print(game.getWindow().getDecorView(), "  ");
    }

    @Test
    public void refusingLeaves() {
        StartActivity start = launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Each level adds
        // two spaces of indent, and TextViews show their text in quotes.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
