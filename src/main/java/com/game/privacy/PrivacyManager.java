/*
 * Singleton that adds a small clickable privacy label at the top end corner of an activity.
 * Clicking the label shows the privacy title and text in a plain dialog that has only an OK
 * button.
 */
package com.game.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.BallBlast.R;

/** The privacy entry on the game screen and the page of the privacy terms. */
public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void showFloatPrivacy(Activity activity) {
        TextView entry = new TextView(activity);
        entry.setText(R.string.privacy);
        entry.setTextColor(Color.WHITE);
        // Semi-transparent black behind white text keeps the label readable over the game.
        entry.setBackgroundColor(0x99000000);
        // Padding is given in raw pixels, so the label looks smaller on dense screens.
        entry.setPadding(16, 8, 16, 8);
        entry.setOnClickListener(v -> gotoPrivacyActivity(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // addContentView lays the label over the existing content; each call adds another label.
        activity.addContentView(entry, params);
    }

    public void gotoPrivacyActivity(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
