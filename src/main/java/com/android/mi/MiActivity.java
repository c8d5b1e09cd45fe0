package com.android.mi;

import android.app.Activity;

/** Base of the game's activities. */
public class MiActivity extends Activity {
}
