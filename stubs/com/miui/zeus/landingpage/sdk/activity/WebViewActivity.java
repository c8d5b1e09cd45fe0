// Stand-in for the mediation SDK's landing-page activity (not rebuilt): a plain activity.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
