// Stand-in for the mediation SDK's reward video activity (not rebuilt): a plain activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNewPE extends Activity {
}
