/*
 * Launcher that, on first run, shows a privacy dialog the user cannot cancel, and stores agreement
 * under "agreed" in the "privacy" SharedPreferences. When the user agrees, or on a later launch
 * where agreement is already stored, goOn runs the static agreement callback and opens
 * GameActivity. Refusing only finishes the launcher.
 */
package com.android.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.game.BallBlast.GameActivity;
import com.game.BallBlast.R;

import java.util.function.BooleanSupplier;

/** The launcher: asks for the privacy agreement, then goes on to the game. */
public class StartActivity extends Activity {
    /**
     * Static hook called by goOn; while it is null, agreement triggers nothing beyond opening the
     * game.
     */
    public static UserAgreedPrivacyCallback sUserAgreedPrivacyCallback;
    /** True once the ads may go online; set by GameSdk.initialization. */
    public static BooleanSupplier onlineStartTimeCallback;

    public interface UserAgreedPrivacyCallback {
        void userAgreed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("privacy", MODE_PRIVATE);
        // Stored agreement skips the dialog, so the agreement callback runs again on every later
        // launch.
        if (prefs.getBoolean("agreed", false)) {
            goOn();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    // The flag is written with apply, which saves in the background, before goOn
                    // runs.
                    prefs.edit().putBoolean("agreed", true).apply();
                    goOn();
                })
                .setNegativeButton(R.string.privacy_refuse, (dialog, which) -> finish())
                .show();
    }

    private void goOn() {
        if (sUserAgreedPrivacyCallback != null) {
            sUserAgreedPrivacyCallback.userAgreed();
        }
        startActivity(new Intent(this, GameActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the game does not return
        // to it.
        finish();
    }
}
